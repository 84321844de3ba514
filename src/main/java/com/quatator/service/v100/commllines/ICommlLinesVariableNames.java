package com.quatator.service.v100.commllines;

import com.quatator.service.BuiltinVariableNames;

/**
 * The parameters name for workers plus filter param extensions.
 *
 *
 */
public interface ICommlLinesVariableNames extends BuiltinVariableNames {

    /**
     * Applicable for C5 Merge. If passed as True, data in ACORD gets pre-fielded in C5 else C5 is prefilled in ACORD document
     */
    public static final String MERGE_DOCUMENTS_IN_C5 = "MERGE";

    /**
     * The additional parameter for specifying the xpath for the section that will be mapped
     * Example: accord/policy/
     */
    public static final String COMML_LOSS_HISTORY_ADDITIONAL_PARAMETERS = "ADDL_PARAMS";

}
