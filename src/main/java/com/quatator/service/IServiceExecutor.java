/*
 * Turns a built Request into its Response by sending it.
 */
package com.quatator.service;

/**
 * The interface IServiceExecutor
 * 
 *
 */
public interface IServiceExecutor
{
    public Response invoke(Request request) throws ServiceException;
}
