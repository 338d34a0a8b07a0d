package com.teamdev.jexplorer;

/**
 * This interface enables to manage security problems on secure web pages.
 */
public interface HttpSecurityHandler {
    /**
     * The method which handles security problems that occurs with secure web pages.
     *
     * @param problem the security problem.
     * @return the security action.
     */
    HttpSecurityAction onSecurityProblem(SecurityProblem problem);

    /**
     * The answer onSecurityProblem returns for each reported secure-page problem.
     */
    static enum HttpSecurityAction {
        ABORT, CONTINUE, DEFAULT
    }
}
