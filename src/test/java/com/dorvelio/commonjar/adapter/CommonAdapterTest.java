/*
 * Tests two rules of the list adapters under the shared ScreenTest setup. Building an adapter must
 * not add Volley network dispatcher threads. Reloading an adapter with an empty list must notify
 * its observers exactly once. Both tests open ProtocolActivity only to have a live BaseActivity to
 * hand to the adapters.
 */
package com.dorvelio.commonjar.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.SingleRequestQueue;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.ScreenTest;
import com.dorvelio.teacherclient.activity.portal.ProtocolActivity;
import com.dorvelio.teacherclient.adapter.OrderAdapter;
import com.dorvelio.teacherclient.vo.OrderVo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class CommonAdapterTest extends ScreenTest {

    /**
     * Builds a RecyclerCommonAdapter over the given strings with the item_order layout and a
     * bindData that does nothing, which is enough to construct it; the rows are copied into a
     * fresh ArrayList so the adapter gets a mutable list.
     */
    private static RecyclerCommonAdapter<String, RecyclerView.ViewHolder> adapter(BaseActivity a, String... rows) {
        return new RecyclerCommonAdapter<String, RecyclerView.ViewHolder>(a, RecyclerView.ViewHolder.class, R.class,
                new ArrayList<String>(Arrays.asList(rows)), R.layout.item_order) {
            @Override
            public void bindData(RecyclerView.ViewHolder holder, String data) {
            }
        };
    }

    private static long dispatchers() {
        // Counts live threads that are Volley NetworkDispatchers; a new RequestQueue starts its
        // own set, so a rise after building adapters would mean one of them made a queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Adapters load their pictures through the app's one request queue: making one starts no threads. */
    @Test
    public void adaptersStartNoRequestQueueOfTheirOwn() {
        BaseActivity a = open(ProtocolActivity.class);
        // Touching the shared queue first makes its dispatchers exist before the baseline count,
        // so only threads the adapters add could raise the number.
        SingleRequestQueue.getRequestQueue(a);
        long before = dispatchers();
        new OrderAdapter(a, new ArrayList<OrderVo>());
        adapter(a);
        assertTrue(dispatchers() <= before);
    }

    /** Reloading with no rows tells the list, so the old rows go. */
    @Test
    public void reloadWithNothingClearsTheRows() {
        RecyclerCommonAdapter<String, RecyclerView.ViewHolder> rows = adapter(open(ProtocolActivity.class), "a", "b");
        // A one-element array lets the anonymous observer bump a counter that the test reads after
        // the reload.
        final int[] changes = {0};
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        rows.reload(new ArrayList<String>());
        assertEquals(1, changes[0]);
    }
}
