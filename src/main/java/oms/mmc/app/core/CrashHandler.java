/*
 * Installs itself once as the process-wide default handler for uncaught exceptions, keeping the
 * handler that was in place before it. init creates the singleton on its first call and stores the
 * context used for reporting. In release builds (LogUtil.isDebug false), a crash is reported
 * through MobclickAgent and logged, then the process is killed. In debug builds, the exception is
 * passed on to the previous handler.
 */
package oms.mmc.app.core;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.util.LogUtil;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    // 程序的Context对象
    private Context context;
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 获取CrashHandler实例
     */
    private static CrashHandler getInstance() {
        // The lock stops two threads calling init at once from installing two handlers, which
        // would chain one to the other.
        synchronized (CrashHandler.class) {
            if (instance == null) {
                instance = new CrashHandler();
            }
        }

        return instance;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean isHere = handleException(ex);
        if (!isHere && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
            return;
        }
        if (LogUtil.isDebug) {
            // 如果用户没有处理则让系统默认的异常处理器来处理（没有默认处理器时线程照常结束）
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            // Lets the analytics library save its state before the process is killed.
            MobclickAgent.onKillProcess(context);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true;
        }
        if (!LogUtil.isDebug) {
            MobclickAgent.reportError(context, ex);
            LogUtil.error("程序异常退出", ex);
            ex.printStackTrace();
        }
        return true;
    }

    public static void init(Context context) {
        getInstance().setContext(context);
    }

}
