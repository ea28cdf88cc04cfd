/*
 * Single-method callback that receives a new android Configuration object.
 */
package ui.floating;

import android.content.res.Configuration;

public interface ConfigChangeListener {

    void onConfigurationChanged(Configuration newConfig);

}
