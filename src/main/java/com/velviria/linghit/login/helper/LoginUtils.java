/*
 * Static helpers shared by the login screens: value and nickname checks, a profile completeness
 * test, birthday formatting with a zone offset in hours, password visibility toggling, and image
 * files. createTempImageFile names the files that copyStreamToFile, saveBitmap and the avatar flow
 * write into, inside the user directory from LoginMsgHandler. decodeSampledBitmap reads such files
 * back at a sample size chosen from the file length.
 */
package com.velviria.linghit.login.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.linghit.login.R;
import com.velviria.linghit.login.core.LoginMsgHandler;
import com.velviria.linghit.login.http.LinghitUserInFo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 登录工具类
 */
public class LoginUtils {


    /**
     * Empty or null, "0" and the literal text "null" all count as no value.
     */
    public  static boolean isEmptyValue(String result) {
        if (TextUtils.isEmpty(result)) {
            return true;
        }
        if ("0".equals(result)) {
            return true;
        }
        if ("null".equals(result)) {
            return true;
        }

        return false;

    }

    /**
     * 判断昵称是否合法
     *
     * @param nickEdt
     * @return
     */

    public  static boolean isValidNickName(String nickEdt) {
        boolean flag = true;
        // Valid only with at least one non-blank character and at most 8 chars. Length is taken
        // from the untrimmed string, so "  abc" counts as 5.
        if (TextUtils.isEmpty(nickEdt) || (TextUtils.isEmpty(nickEdt.trim())) || nickEdt.length() > 8) {

            flag = false;
        }
        return flag;

    }

    /**
     * 创建临时文件
     *
     * @return 临时文件
     */
    public static File createTempImageFile() {
        // Named by the current millisecond, so two calls within the same millisecond return the
        // same file.
        return new File(LoginMsgHandler.getInstance().getUserDir(), System.currentTimeMillis() + ".jpg");
    }

    /**
     * 判断用户信息是否不完整
     *
     * @return true：不完整，false：完整
     */
    public static boolean isProfileIncomplete(LinghitUserInFo linghitUserInFo) {
        
        // Any one of these is enough to count as incomplete: an empty nickname, a birthday of 0,
        // or a gender value of 2.
        boolean nickNameNull = TextUtils.isEmpty(linghitUserInFo.getNickName());  // 昵称

        boolean longTime = linghitUserInFo.getBirthday() == 0; // 出生日期

        boolean gender = linghitUserInFo.getGender() == 2;  // 性别

        return nickNameNull || longTime || gender;

    }

    /**
     * 获取时区时差
     *
     * @return 时差
     */
    public static int getTimeZoneOffsetHours() {
        // The raw offset ignores daylight saving, and integer division truncates: +5:30 gives
        // 19800000 / 3600000 = 5, and -3:30 gives -3.
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    /**
     * 根据时差获取时区对象
     *
     * @param zoneOffset 时差
     * @return 时区对象
     */
    public static TimeZone getTimeZone(int zoneOffset) {
        TimeZone timezone = TimeZone.getDefault();
        // Whole hours are converted to milliseconds, for example 8 becomes 28800000.
        timezone.setRawOffset(zoneOffset * 60 * 60 * 1000);
        return timezone;
    }

    /**
     * 格式化 birthday 出生时间
     *
     * @param birthday   出生时间戳
     * @param zoneOffset 时区
     * @return 格式化的时间
     */
    public  static String formatTime(long birthday, int zoneOffset) {
        return formatTime(birthday, zoneOffset, "yyyy-MM-dd HH");
    }

    /**
     * 格式化 birthday 出生时间
     *
     * @param birthday 出生时间戳
     * @param format   格式化样式
     */
    public static String formatTime(long birthday, int zoneOffset, String format) {
        // 0 means no birthday, and the result is an empty string.
        if (birthday == 0) {
            return "";
        }

        SimpleDateFormat formater = new SimpleDateFormat(format, Locale.getDefault());
        // Offsets outside -12 to 12 keep the device's default zone.
        if (zoneOffset >= -12 && zoneOffset <= 12) {
            formater.setTimeZone(getTimeZone(zoneOffset));
        }

        // birthday is in seconds; multiplying by 1000L converts it to milliseconds in long
        // arithmetic. For example, 86400 at offset 0 formats as 1970-01-02 00.
        return formater.format(new Date(birthday * 1000L));
    }


    /**
     * 密码显示隐藏
     *
     * @param etPass
     * @param passOff
     * @param isShow
     */
    public static void togglePasswordVisible(EditText etPass, ImageView passOff, boolean isShow) {
        int showValue;

        if (isShow) {
            // 文本 + 可见密码
            showValue = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            passOff.setImageResource(R.drawable.linghit_login_pass_visible);

        } else {
            // 文本 + 隐藏密码
            showValue = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            passOff.setImageResource(R.drawable.linghit_login_pass_novisible);
        }

        etPass.setInputType(showValue);
        // Puts the cursor after the last character once the input type has changed.
        etPass.setSelection(etPass.getText().toString().length());
    }


    /**
     * 复制输入流
     *
     * @param in
     * @param dst
     */
    public static void copyStreamToFile(InputStream in, File dst) {
        try (OutputStream output = new FileOutputStream(dst)) {
            byte[] buffer = new byte[1024];
            int len;
            // Stops when read returns -1 or 0. The output is always closed; the caller's input is
            // closed here after a full copy.
            while ((len = in.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String saveBitmap(Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        try {
            File dst = LoginUtils.createTempImageFile();
            fileOutputStream = new FileOutputStream(dst);
            // Writes JPEG at quality 70 and returns the absolute path on success, or "" after an
            // IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return dst.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    public static Bitmap decodeSampledBitmap(File file) {
        int imageScale = 1;
        long fileSize = file.length();
        // The sample size follows the file length in MB: over 1 and under 2 gives 2, then under 4
        // gives 4, under 10 gives 10, under 50 gives 50, and under 100 gives 100. Other lengths
        // keep 1. For example, a 3 MB file decodes at a quarter of its width and height.
        if (fileSize >= 1024 * 1024) {
            if (fileSize > 1024 * 1024 && fileSize < 1024 * 1024 * 2) {
                imageScale = 2;
            } else if (fileSize > 1024 * 1024 * 2 && fileSize < 1024 * 1024 * 4) {
                imageScale = 4;
            } else if (fileSize > 1024 * 1024 * 4 && fileSize < 1024 * 1024 * 10) {
                imageScale = 10;
            } else if (fileSize > 1024 * 1024 * 10 && fileSize < 1024 * 1024 * 50) {
                imageScale = 50;
            } else if (fileSize > 1024 * 1024 * 50 && fileSize < 1024 * 1024 * 100) {
                imageScale = 100;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving memory on top of the sampling.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;

        // 按文件大小缩小采样
        if (imageScale <= 0) {
            options.inSampleSize = 2;
        } else {
            options.inSampleSize = imageScale;

        }
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }


}
