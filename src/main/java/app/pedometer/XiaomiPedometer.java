package app.pedometer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Calendar;

import setup.StatusListener;

/**
 * The brand pedometer of Xiaomi phones: today's steps as the phone's own step provider counts
 * them. -1 when the provider can't be read. Its init task ("brand_pedometer") is done at init.
 */
public class XiaomiPedometer implements Pedometer {

    private static final Uri STEPS_URI = Uri.parse("content://com.miui.providers.steps/item");
    private static final XiaomiPedometer instance = new XiaomiPedometer();

    private Context appContext;

    private XiaomiPedometer() {
    }

    public static XiaomiPedometer getInstance() {
        return instance;
    }

    @Override
    public void registerListener(StatusListener listener) {
        // The provider is read on demand; the system sensor's events drive the updates.
    }

    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();
        InitStateManager.getInstance().onInitTaskFinish("brand_pedometer");
    }

    @Override
    public int getStepCount() {
        if (appContext == null) {
            return -1;
        }
        long startOfDay = SystemPedometer.getInstance().getCurrentTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startOfDay = calendar.getTimeInMillis();
        try (Cursor cursor = appContext.getContentResolver().query(STEPS_URI, new String[]{"_steps"},
                "_begin_time >= ?", new String[]{String.valueOf(startOfDay)}, null)) {
            if (cursor == null) {
                return -1;
            }
            int steps = 0;
            while (cursor.moveToNext()) {
                steps += cursor.getInt(0);
            }
            return steps;
        } catch (Throwable e) {
            return -1;
        }
    }

    @Override
    public boolean isSupported() {
        return getStepCount() >= 0;
    }
}
