/*
 * Stand-in for the host platform (not the real host): the outcome of an operation.
 */
package kd.bos.servicehelper.operation;

import java.util.List;
import java.util.Map;

public class OperationResult {

    private final boolean success;

    private final String message;

    private final Map<Object, List<String>> validateErrors;

    public OperationResult(boolean success, String message, Map<Object, List<String>> validateErrors) {
        this.success = success;
        this.message = message;
        this.validateErrors = validateErrors;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The cancel message, when a plug-in cancelled the operation. */
    public String getMessage() {
        return message;
    }

    /** Each invalid bill's pk with its validation errors. */
    public Map<Object, List<String>> getValidateErrors() {
        return validateErrors;
    }
}
