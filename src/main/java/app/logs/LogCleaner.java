/*
 * Deletes old daily log files from one directory on a background thread, keeping the newest
 * relevant file when a validator rejects its content. startCleanup starts a thread that calls
 * deleteOldLogs. That method sorts the file names, sets aside today's log, reads the newest
 * remaining file, wraps its text in a JSON error object and asks the validator whether the file
 * may go.
 */
package app.logs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.FileContent;

public final class LogCleaner {
    /**
     * 日志目录
     */
    private File dir = null;

    /**
     * 验证接口
     */
    private LogValidator validator = null;

    /**
     * @param dir        待清理的日志目录
     * @param validator 验证接口
     */
    public LogCleaner(final String dir, final LogValidator validator) {
        this.dir = new File(dir);
        this.validator = validator;
    }

    /**
     * 根据错误信息生成JSON错误
     */
    private static String buildErrorJson(final String error) {
        JSONObject object = new JSONObject();

        try {
            object.put("type", "id");
            object.put("error", error);
        } catch (Exception e) {
            // A JSON failure yields an empty string, which is still handed to the validator.
            return "";
        }

        return object.toString();
    }

    /**
     * 删除过时的日志文件。
     */
    synchronized final void deleteOldLogs() throws JSONException {
        // The method is synchronized, so cleanups started by repeated startCleanup calls run one
        // at a time.
        if (dir == null)
            return;

        // A missing or empty directory means there is nothing to delete.
        if (!dir.exists() || !dir.isDirectory() || dir.list().length == 0)
            return;

        List<String> arrayList = new ArrayList<String>();

        String[] names = dir.list();
        for (int i = 0; i < names.length; i++) {
            arrayList.add(names[i]);
        }

        // With names of the form yyyyMMdd.log, lexical order equals date order, so the last entry
        // is the newest log.
        Collections.sort(arrayList);
        // 取出最新的一个文件名
        String newestLogName = arrayList.get(arrayList.size() - 1);
        int size = arrayList.size();
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String currentDateString = simpleDateFormat.format(date);

        // 如果列表的最后一个为当前文件，则去掉最后一个。
        if (newestLogName.equals(currentDateString + ".log")) {
            // 如果没有任何其它文件。
            if (arrayList.size() < 2) {
                return;
            }

            // 取出倒数第二个文件名，用于校验。
            newestLogName = arrayList.get(arrayList.size() - 2);
            // size counts how many of the oldest sorted names will be deleted; decrementing it
            // here keeps today's file out of that range.
            --size;
        }

        String error = FileContent.read(dir.getAbsolutePath(), newestLogName);
        String uploadContent = buildErrorJson(error);

        // 校验失败时保留该日志文件
        if (!validator.validate(uploadContent)) {
            // Example: five files with the newest dated today gives size 4; a rejected upload
            // drops it to 3, so the first three sorted files are deleted and the two newest
            // remain.
            --size;
        }

        for (int i = 0; i < size; ++i) {
            final String name = arrayList.get(i);
            File file = new File(dir, name);
            file.delete();
        }
    }

    /**
     * 在新线程中清理过时的日志。
     */
    public final void startCleanup() {
        new Thread(new LogCleanupTask(this)).start();
    }

    /**
     * 在后台线程中执行 {@link #deleteOldLogs()}
     */
    private static final class LogCleanupTask implements Runnable {

        private final LogCleaner cleaner;

        LogCleanupTask(LogCleaner cleaner) {
            this.cleaner = cleaner;
        }

        @Override
        public void run() {
            try {
                cleaner.deleteOldLogs();
            } catch (JSONException e) {
                // Only JSON errors are caught here; the thread prints the trace and ends.
                e.printStackTrace();
            }
        }
    }
}
