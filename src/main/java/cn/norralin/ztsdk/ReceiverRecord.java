/*
 * Pairs a broadcast receiver with the filter it belongs to, plus a mutable registered flag that
 * this class never sets itself.
 */
package cn.norralin.ztsdk;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

final class ReceiverRecord {
    final IntentFilter filter;
    final BroadcastReceiver receiver;
    boolean registered;

    ReceiverRecord(IntentFilter _filter, BroadcastReceiver _receiver) {
        filter = _filter;
        receiver = _receiver;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(128);
        // Renders as Receiver{<receiver> filter=<filter>} for logging.
        builder.append("Receiver{").append(receiver).append(" filter=").append(filter).append("}");
        return builder.toString();
    }
}
