/*
 * Checks the sample-notice confirm and reject operations. Confirm sets the confirm status from how
 * much of each row has been sent. It writes sent rows back to matching open sample exams and
 * reports arrival-date problems per row. Reject stores status C. Helpers build bills whose entry
 * rows come from flat key-value arrays. Results are read back through stored(), so every assertion
 * looks at the persisted bill rather than the object passed in.
 */
package kd.scm.adm.opplugin.confirm;

import static java.math.BigDecimal.ONE;
import static java.math.BigDecimal.valueOf;
import static kd.scm.adm.opplugin.Bills.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.OperationResult;
import kd.bos.servicehelper.operation.SaveServiceHelper;

class AdmSampleConfirmOpTest {

    static final String N = "adm_samplenotify_in";
    static final Date NOW = new Date();

    /**
     * Each vararg array is one entry row of alternating field names and values, so an odd length
     * would run past the array end; an empty array adds a row with no fields. The bill is saved
     * again after the rows are added so the operation sees them.
     */
    static DynamicObject rows(DynamicObject bill, Object[]... rows) {
        for (Object[] kv : rows) {
            DynamicObject row = bill.getDynamicObjectCollection("entryentity").addNew();
            for (int i = 0; i < kv.length; i += 2) {
                row.set((String) kv[i], kv[i + 1]);
            }
        }
        SaveServiceHelper.save(new DynamicObject[] { bill });
        return bill;
    }

    /**
     * One row with ordered quantity qty and sent quantity sent, arriving now: r(5, 5) is fully
     * sent, r(3, 1) partly sent and r(5, 0) not sent at all.
     */
    static Object[] r(long qty, long sent) {
        return new Object[] { "qty", valueOf(qty), "sendqty", valueOf(sent), "arrivaldate", NOW };
    }

    /**
     * The test expects only issample true with hassample false to let the confirm write sent rows
     * back into exams of this aptitude.
     */
    static DynamicObject apt(boolean issample, boolean hassample) {
        return saved("srm_aptitudeexam", "issample", issample, "hassample", hassample);
    }

    static DynamicObject exam(DynamicObject apt, String billstatus, Object[]... rows) {
        return rows(saved("srm_sampleexam", "aptitudeno", apt, "billstatus", billstatus), rows);
    }

    static DynamicObject row(DynamicObject bill, int i) {
        return stored(bill).getDynamicObjectCollection("entryentity").get(i);
    }

    /**
     * Asserts the stored bill has the given status, the cfm flag "1" and a confirm date.
     */
    static void confirmed(DynamicObject bill, String status) {
        DynamicObject b = stored(bill);
        assertEquals(status, b.getString("cfmstatus"));
        assertEquals("1", b.getString("cfm"));
        assertNotNull(b.getDate("cfmdate"));
    }

    @Test
    void confirmStatusBySentRows() {
        // Two fully sent rows give E, and one short row gives D. A bill with nothing sent keeps
        // its earlier status B and gets no confirm date, yet the batch still succeeds.
        DynamicObject whole = rows(saved(N), r(5, 5), r(3, 3));
        DynamicObject part = rows(saved(N), r(5, 5), r(3, 1));
        DynamicObject none = rows(saved(N, "cfmstatus", "B"), r(5, 0));
        assertTrue(run(new AdmSampleConfirmOp(), "confirm", whole, part, none).isSuccess());
        confirmed(whole, "E");
        confirmed(part, "D");
        assertEquals("B", stored(none).getString("cfmstatus"));
        assertNull(stored(none).get("cfmdate"));
    }

    @Test
    void writeBackOnlyToOpenExams() {
        DynamicObject m = saved("bd_material");
        // sent is a fully sent row of material m; one is an exam row of the same material with
        // nothing sent yet.
        Object[] sent = { "material", m, "qty", ONE, "sendqty", ONE, "arrivaldate", NOW }, one = { "material", m };
        DynamicObject open = apt(true, false), had = apt(true, true), no = apt(false, false);
        // The second row uses another material and must stay empty, since only rows of a matching
        // material receive the sent quantity and arrival date.
        DynamicObject exam = exam(open, "A", one, new Object[] { "material", saved("bd_material") });
        // Exams that must not change: status B on the open aptitude, an aptitude that already has
        // a sample, and one not marked as needing a sample.
        DynamicObject[] kept = { exam(open, "B", one), exam(had, "A", one), exam(no, "A", one) };
        run(new AdmSampleConfirmOp(), "confirm", rows(saved(N, "aptitudeno", open), sent),
                rows(saved(N, "aptitudeno", had), sent), rows(saved(N, "aptitudeno", no), sent));
        assertEquals(ONE, row(exam, 0).getBigDecimal("sendqty"));
        assertEquals(NOW, row(exam, 0).getDate("arrivaldate"));
        assertNull(row(exam, 1).get("sendqty"));
        for (DynamicObject x : kept) {
            assertNull(row(x, 0).get("sendqty"));
        }
    }

    @Test
    void badArrivalErrorPerRow() {
        // Row 1 has no arrival date, row 2 is valid and row 3 arrives one millisecond before its
        // send date, so two messages are expected, numbered by 1-based row.
        DynamicObject bad = rows(saved(N), new Object[0], r(1, 1),
                new Object[] { "arrivaldate", NOW, "senddate", new Date(NOW.getTime() + 1) });
        OperationResult r = run(new AdmSampleConfirmOp(), "confirm", bad);
        assertFalse(r.isSuccess());
        assertEquals(Arrays.asList("第1行的样品到达日期不能为空。", "第3行的样品到达日期不能早于送样日期。"),
                r.getValidateErrors().get(bad.getPkValue()));
        // The valid row 2 does not save the bill: any row error leaves the whole bill without a
        // confirm status.
        assertNull(stored(bad).get("cfmstatus"));
    }

    @Test
    void rejectStoresStatusC() {
        // The earlier status E is overwritten with C, and reject also sets the cfm flag and date
        // that confirmed() checks.
        DynamicObject bill = saved(N, "cfmstatus", "E");
        assertTrue(run(new AdmSampleRejectOp(), "reject", bill).isSuccess());
        confirmed(bill, "C");
    }
}
