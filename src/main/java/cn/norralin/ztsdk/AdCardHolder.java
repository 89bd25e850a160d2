/*
 * Caches a card's icon, name and download views so recycled cards skip tag lookups.
 */
package cn.norralin.ztsdk;

import android.widget.ImageView;
import android.widget.TextView;

final class AdCardHolder {
    ImageView icon;
    TextView name;
    TextView downloads;
}
