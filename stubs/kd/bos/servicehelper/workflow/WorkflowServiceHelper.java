/*
 * Stand-in for the host platform (not the real host): the workflow engine. A process runs per
 * bill id until it is withdrawn; one that an approver has handled can no longer be withdrawn.
 */
package kd.bos.servicehelper.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;

public class WorkflowServiceHelper {

    /** Stand-in member: a running process. */
    public static class Process {

        public final String entity;

        public final Map<String, Object> variables;

        public boolean handled;

        Process(String entity, Map<String, Object> variables) {
            this.entity = entity;
            this.variables = variables == null ? new HashMap<>() : new HashMap<>(variables);
        }
    }

    private static final Map<String, Process> RUNNING = new HashMap<>();

    public static void tryTriggerProcess(String id, String operation, String entity, Map<String, Object> variables) {
        RUNNING.put(id, new Process(entity, variables));
    }

    public static boolean inProcess(String id) {
        return RUNNING.containsKey(id);
    }

    public static Map<String, List<String>> canWithdraw(DynamicObject[] bills) {
        List<String> ids = new ArrayList<>();
        for (DynamicObject bill : bills) {
            Process process = RUNNING.get(String.valueOf(bill.getPkValue()));
            if (process != null && !process.handled) {
                ids.add(String.valueOf(bill.getPkValue()));
            }
        }
        Map<String, List<String>> result = new HashMap<>();
        result.put("wfCanWithdraw", ids);
        result.put("wfCanWithdrawByAbandonProc", new ArrayList<>());
        return result;
    }

    public static void withdraw(DynamicObject bill) {
        String id = String.valueOf(bill.getPkValue());
        Process process = RUNNING.get(id);
        if (process == null || process.handled) {
            throw new KDBizException("no process of bill " + id + " can be withdrawn");
        }
        RUNNING.remove(id);
    }

    /** Stand-in member: the running process of the bill, or null. */
    public static Process getProcess(String id) {
        return RUNNING.get(id);
    }

    /** Stand-in member: an approver handles the process of the bill. */
    public static void handle(String id) {
        RUNNING.get(id).handled = true;
    }
}
