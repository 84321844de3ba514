package com.quatator.service.request;

import com.quatator.service.ServiceException;
import com.quatator.service.template.Template;
import com.quatator.service.text.VariableSubstitutor;
import com.quatator.service.xslt.XSLTProcessor;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Templates;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fills a template DOM in place by substituting ${...} references in text nodes, then strips
 * whitespace with an XSLT pass.
 */
public class RequestBodyBuilder {

	//
	// A simple enumerated type that facilitates communication between
	// the 'actors' in the DOM node visit logic.
	//
	private enum Action{
		NO_OP,
		SUBSTITUTION_APPLIED,
		XML_CONTENT_ADDED,
		DELETED_NODE
	}
	
	private final Template template;
	
	/* use the standard substitutor if a specific one is not provided via ctor */
	private static final VariableSubstitutor DEFAULT_SUBSTITUTOR = VariableSubstitutor.getStandardVariableSubstitor(); 
				
	// For variable substitution service
	private final VariableSubstitutor substitutor;
	
	// For variable substitution services
	private final Map<String, Object> substitutorState = new HashMap<String, Object>();
	
	/**
	 * CTor
	 * @param template - the Template that will be rendered to provide the
	 * 					 request body content
	 */
	public RequestBodyBuilder(Template template) {
		this(template, DEFAULT_SUBSTITUTOR);
	}
	
	/**
	 * CTor
	 * 
	 * @param template - the Template that will be rendered to provide the
	 * 					 request body content
	 * @param substitutor - the VariableSubstitutor to use
	 */
	public RequestBodyBuilder(Template template, VariableSubstitutor substitutor) {
		this.template = template;
		this.substitutor = substitutor;
	}
		
	/**
	 * Applies variable substitution to a text node containing variable references.
	 * 
	 * @param node
	 * 			the node to examine
	 * @param valueProvider
	 * 			supplies the variable values
	 * @return the action taken on the node
	 */
	private Action applySubstitution(Node node, VariableSubstitutor.IValueProvider valueProvider) {

		short nodeType = node.getNodeType();
		if (Node.TEXT_NODE == nodeType) {
			String content = node.getTextContent();
			// Only text that contains "${" is handed to the substitutor; all other text nodes are
			// left untouched.
			if (content != null && content.contains("${")) {
				Node textParent = node.getParentNode();
				String substitution = substitutor.applyVariableSubstitutions(content,
							valueProvider,
							textParent,  /* given to satisfy possible XML variable substitution needs */
							substitutorState);
				
				// A null result removes the text node itself and is reported as XML_CONTENT_ADDED
				// so the walk stops descending into it.
				if (substitution == null) {
					//
					// The substitution service returns 'null' to inform the XML 
					// processing context that the text node in question must be
					// removed.
					//
					textParent.removeChild(node);
					return Action.XML_CONTENT_ADDED;	
				}
				else if (content.equals(substitution)){
					//
					// The substitution left the content unchanged; the entire
					// parent element, or the attribute holding the text, is deleted.
					//
					if (textParent instanceof Attr) {
						((Attr) textParent).getOwnerElement().removeAttributeNode((Attr) textParent);
					}
					else {
						textParent.getParentNode().removeChild(textParent);
					}
					return Action.DELETED_NODE;
				}					
				
				node.setTextContent(substitution);
				return Action.SUBSTITUTION_APPLIED;
			}
		}
		return Action.NO_OP;
	}
	
	/**
	 * Recursively applies substitution to the node, its attributes and its children.
	 * 
	 * @param node
	 * 			the node to start from
	 * @param valueProvider
	 * 			supplies the variable values
	 */
	private void walk(Node node, VariableSubstitutor.IValueProvider valueProvider) {
		
		Action action = applySubstitution(node, valueProvider);
		
		//
		// Stop descending once the node has been removed or its content replaced.
		//
		if (action.equals(Action.DELETED_NODE)
				|| action.equals(Action.XML_CONTENT_ADDED)) {
			return;
		}
		
		short nodeType = node.getNodeType();
		
		//
		// Check for attributes of an element...
		//
		if (Node.ELEMENT_NODE == nodeType) {
			NamedNodeMap attributes = node.getAttributes();
			// Attribute nodes are walked too, but applySubstitution only acts on TEXT_NODE, so
			// attribute values change only through their text children.
			for (int attributeIndex = 0; attributeIndex < attributes.getLength(); attributeIndex++) {
				Attr attribute = (Attr) attributes.item(attributeIndex);
				walk(attribute, valueProvider);
				// A deleted attribute's place is taken by the next one, which is walked next.
				if (attribute.getOwnerElement() == null) {
					attributeIndex--;
				}
			}
		}
		
		NodeList children = node.getChildNodes();
		//
		// For node values...
		//
		for (int childIndex = 0; childIndex < children.getLength(); childIndex++) {
			Node childNode = children.item(childIndex);
			walk(childNode, valueProvider);
			// A deleted child's place is taken by its next sibling, which is walked next.
			if (childNode.getParentNode() != node) {
				childIndex--;
			}
		}
	} 

	/**
	 * build
	 * 
	 * @param valueProvider
	 * 			an <code>IValueProvider</code> that supports the building of the body document
	 * @return the populated request body document
	 * @throws ServiceException
	 * 			a wrapped exception that provides specific details of any processing errors that arise
	 */
	public Document build(VariableSubstitutor.IValueProvider valueProvider) throws ServiceException {
		try {
			// The template's document is modified in place, so whether repeated builds see earlier
			// substitutions depends on getRequestTemplate.
			Document templateDocument = template.getRequestTemplate();
			Element rootElement = templateDocument.getDocumentElement();
			walk(rootElement, valueProvider);
			
			Templates templates = XSLTProcessor.getTemplates("remove-whitespace.xslt");
			templateDocument = (Document) XSLTProcessor.runTemplate(templateDocument, templates).getNode();
			return templateDocument;
		} catch (Exception e) {
			throw new ServiceException(e);
		}		
	}
}
