package com.teamdev.jexplorer;

/**
 * Information about current security problem.
 */
public class SecurityProblem {

    /**
     * Raw error code. Every predicate below compares it to one exact value in the range from
     * INTERNET_ERROR_BASE (12000) upward; for example, 12045 is the base plus 45.
     */
    private final int errorCode;

    /**
     * Starting point for INTERNET_ERROR base.
     */
    public static final int INTERNET_ERROR_BASE = 12000;

    /**
     * Creates a new security problem.
     *
     * @param errorCode the new error code. See INTERNET_ERROR_BASE.
     */
    public SecurityProblem(int errorCode) {
        // Any int is accepted without a range check. A code matching none of the predicates makes
        // all of them return false.
        this.errorCode = errorCode;
    }

    /**
     * Determines whether the error code indicates an invalid certificate.
     *
     * @return <code>true</code> if the error code indicates an invalid certificate.
     */
    public boolean isInvalidCertificate() {
        // Each predicate tests a single distinct code, so at most one of them is true for a given
        // instance.
        if (errorCode == 12045) {
            return true;
        }
        return false;
    }

    /**
     * Determines whether the error code indicates that certificate Common Name
     * property doesn't match the host name of an SSL page.
     *
     * @return <code>true</code> if the error code indicates that certificate Common Name
     * property doesn't match the host name of an SSL page.
     */
    public boolean isInvalidCertificateName() {
        if (errorCode == 12038) {
            return true;
        }
        return false;
    }

    /**
     * Determines whether the error code indicates that certificate
     * is expired or not yet valid.
     *
     * @return <code>true</code> if the error code indicates that certificate
     * is expired or not yet valid.
     */
    public boolean isInvalidCertificateDate() {
        if (errorCode == 12037) {
            return true;
        }
        return false;
    }

    /**
     * Determines whether the error code indicates that application first accessed a
     * non-SSL site and then attempted to navigate to a secure site.
     *
     * @return <code>true</code> if the error code indicates that application first accessed a
     * non-SSL site and then attempted to navigate to a secure site.
     */
    public boolean isMovingFromHttpToHttps() {
        if (errorCode == 12039) {
            return true;
        }
        return false;
    }

    /**
     * Determines whether the error code indicates that application first accessed a
     * secure sites and then attempted to move to a non-SSL page.
     *
     * @return <code>true</code> if the error code indicates that application first accessed a
     * secure sites and then attempted to move to a non-SSL page.
     */
    public boolean isMovingFromHttpsToHttp() {
        if (errorCode == 12040) {
            return true;
        }
        return false;
    }

    /**
     * Determines whether the error code indicates that confirmation is required but unavailable.
     *
     * @return <code>true</code> if the error code indicates that confirmation is required but unavailable.
     */
    public boolean isConfirmationRequired() {
        if (errorCode == 12168) {
            return true;
        }
        return false;
    }

    /**
     * Determines whether the error code indicates that client authentication is required.
     *
     * @return <code>true</code> if the error code indicates that client authentication is required.
     */
    public boolean isAuthenticationRequired() {
        if (errorCode == 12044) {
            return true;
        }
        return false;
    }

    /**
     * Consistent with equals, which compares only errorCode.
     */
    @Override
    public int hashCode() {
        // 'errorCode' - is unique identifier.
        return errorCode;
    }

    @Override
    public boolean equals(Object obj) {
        // Subclass instances with the same code are equal too; null gives false.
        if (obj instanceof SecurityProblem) {
            final SecurityProblem another = (SecurityProblem) obj;

            return another.errorCode == errorCode;
        }

        return false;
    }

    @Override
    public String toString() {
        // Just the number, for example "12045".
        return String.valueOf(errorCode);
    }
}
