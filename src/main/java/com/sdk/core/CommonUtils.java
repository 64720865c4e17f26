/*
 * Static helpers for an SDK: view backgrounds and short animations, unit conversion, stream, file
 * and gzip handling, a reversible text scrambling scheme, request parameters and query bodies
 * built from the shared settings in CoreApi.sdkParam, MD5 hashing, RSA signing and a few device
 * queries. The constructor taking a Context only captures a device id, a phone-number-plus-OS
 * string and the WebView user agent. buildInitRequest reads those back through
 * CoreApi.sdkParam.util, so that instance must be built before init requests are made. toBytes and
 * readStream mirror each other: outgoing text is scrambled and then gzipped, and incoming text is
 * gunzipped and then unscrambled. The scramble and request helpers read CoreApi.sdkParam, so it
 * must be set up before they are called.
 */
package com.sdk.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;

import com.c3733.sdk.core.model.UserAccount;
import com.c3733.sdk.core.net.RequestParams;
import com.c3733.sdk.core.util.Base64Codec;
import com.c3733.sdk.core.util.RequestSigner;
import com.c3733.sdk.core.widget.WebViewDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class CommonUtils {

    /**
     * Device id from TelephonyManager; only the Context constructor sets it, so it stays null
     * after the no-argument constructor.
     */
    public String deviceId;
    /**
     * Phone number joined to "||android" and the OS release; a null number is concatenated as the
     * text "null", giving for example "null||android9".
     */
    public String deviceInfo;

    /**
     * The "aa" default survives only when the no-argument constructor is used; the Context
     * constructor replaces it with the WebView user agent.
     */
    public String userAgent = "aa";

    public CommonUtils() {

    }

    /**
     * The telephony reads need the phone-state permission; without it getDeviceId throws a
     * SecurityException out of this constructor.
     */
    public CommonUtils(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        deviceId = tm.getDeviceId();
        deviceInfo = tm.getLine1Number() + "||android" + Build.VERSION.RELEASE;

        // A throwaway WebView is created only to read its default user agent string, then
        // destroyed at once to release it.
        WebView view = new WebView(context);
        view.layout(0, 0, 0, 0);
        userAgent = view.getSettings().getUserAgentString();
        view.destroy();
    }

    /**
     * 将dp转成px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        // applyDimension returns a float and the cast truncates: 5 dp at density 1.5 gives 7.5,
        // returned as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 数学公式 求两点间的距离
     *
     * @param a
     * @param b
     * @return
     */
    public static int distance(PointF a, PointF b) {
        // Each axis difference is truncated to int before squaring, and the root is truncated as
        // well: from (0,0) to (3.9,4.9) gives 3 and 4, so the result is 5.
        int ax = (int) Math.abs(a.x - b.x);
        int ay = (int) (Math.abs(a.y - b.y));
        return (int) Math.sqrt((Math.pow(ax, 2) + Math.pow(ay, 2)));
    }

    /**
     * A filled rectangle with no rounded corners in the given ARGB color.
     */
    public static Drawable createRectDrawable(int color) {
        ShapeDrawable bg = new ShapeDrawable(new RectShape());
        bg.getPaint().setColor(color);
        bg.getPaint().setStyle(Paint.Style.FILL);
        return bg;
    }


    /**
     * 创建圆角Framgent背景
     *
     * @param color
     * @param radius
     * @return
     */
    public static Drawable createRoundedDrawable(int color, float radius) {
        // All four corners get the same radius, in pixels, so callers pass dpToPx values.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(radius);

        return bg;
    }

    /**
     * 创建各角圆角不同的背景
     *
     * @param tl
     * @param bl
     * @param tr
     * @param br
     * @return
     */
    public static Drawable createRoundRectDrawable(int color, float tl, float bl, float tr, float br) {
        // RoundRectShape takes eight radii as x,y pairs clockwise from top-left: top-left,
        // top-right, bottom-right, bottom-left. The parameter order tl, bl, tr, br is therefore
        // reordered here. Equal x and y make each corner circular, and the null inner values mean
        // no inner cut-out.
        float[] outerR = new float[]{tl, tl, tr, tr, br, br, bl, bl};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    /**
     * 创建带描边背景
     *
     * @param color
     * @param radius
     * @param strokeWidth
     * @param strokeColor
     * @return
     */
    public static Drawable createStrokedDrawable(int color, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(radius);
        // Stroke width is in pixels and is drawn along the rounded outline.
        bg.setStroke(strokeWidth, strokeColor);
        return bg;
    }


    /**
     * 创建button的Pressed效果
     *
     * @param context
     * @return
     */
    public static Drawable createPressSelector(Context context) {
        // Pressed and normal states use rounded backgrounds in two colors with a 5 dp radius.
        StateListDrawable bg = new StateListDrawable();

        bg.addState(new int[]{android.R.attr.state_pressed},
                CommonUtils.createRoundedDrawable(0xffff4900, dpToPx(context, 5)));
        // StateListDrawable uses the first matching entry, and the empty state set matches every
        // state, so this entry must be added after the pressed one or the pressed color would
        // never show.
        bg.addState(new int[]{},
                CommonUtils.createRoundedDrawable(0xffff6905, dpToPx(context, 5)));
        return bg;
    }

    /**
     * scale效果
     *
     * @param duration
     * @return
     */
    public static Animation createScaleAnimation(float fromX, float toX, float fromY, float toY, long duration, boolean fillAfter, int repeatCount, int repeatMode) {
        //ScaleAnimation 对象
        ScaleAnimation scale = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The scale pivots at the view's own centre (0.5 relative to self), so the view grows or
        // shrinks around its middle.
        scale.setDuration(duration);                    // 动画时间

        // A repeatCount of 0 plays once; repeatMode only matters when repeatCount is non-zero.
        scale.setRepeatCount(repeatCount);                    // 设置重复次数
        scale.setRepeatMode(repeatMode);        // 重复方式
        // With fillAfter false, the view returns to its original size when the animation ends.
        scale.setFillAfter(fillAfter);
        return scale;
    }

    /**
     * alpha透明度动画
     *
     * @param fromAlpha
     * @param toAlpha
     * @param duration
     * @return
     */
    public static Animation createAlphaAnimation(int fromAlpha, int toAlpha, long duration, boolean fillAfter, int repeatCount, int repeatMode) {
        //AlphaAnimation 对象
        AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);

        alpha.setDuration(duration);                    // 动画时间

        alpha.setRepeatCount(repeatCount);                    // 设置重复次数
        alpha.setRepeatMode(repeatMode);        // 重复方式
        // Alpha is taken as int, so only whole values such as 0 (transparent) and 1 (opaque) can
        // be requested; they are widened to float for AlphaAnimation.
        alpha.setFillAfter(fillAfter);
        return alpha;
    }

    public static Animation fadeInAnimation() {
        // Fades from transparent to opaque over 300 ms, played once, without holding the final
        // state.
        return createAlphaAnimation(0, 1, 300, false, 0, Animation.RESTART);
    }

    public static Animation fadeOutAnimation() {
        return createAlphaAnimation(1, 0, 300, false, 0, Animation.RESTART);
    }

    public static Animation zoomInAnimation() {
        // With AnimationSet(true), the children share the set's interpolator. The scale from 120%
        // down to 100% and the fade-in both last 300 ms and run together, so the view settles into
        // place as it appears.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(createScaleAnimation(1.2f, 1f, 1.2f, 1f, 300, false, 0, Animation.RESTART));
        set.addAnimation(fadeInAnimation());
        return set;
    }

    public static Animation zoomOutAnimation() {
        AnimationSet set = new AnimationSet(true);
        // The reverse of zoomInAnimation: the view shrinks to 80% while fading out over the same
        // 300 ms.
        set.addAnimation(createScaleAnimation(1f, 0.8f, 1f, 0.8f, 300, false, 0, Animation.RESTART));
        set.addAnimation(fadeOutAnimation());
        return set;
    }

    /**
     * 读取InputStream，并解压
     *
     * @param inputStream
     * @return
     */
    public static String gunzipToString(InputStream inputStream) {
        // Returns null for null input or on any failure, including input that is not gzip data,
        // because the GZIPInputStream constructor throws on a bad header.
        String result = null;
        if (inputStream != null) {
            GZIPInputStream gis = null;
            ByteArrayOutputStream out = null;
            try {
                gis = new GZIPInputStream(inputStream);
                out = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int n = 0;
                // read returns -1 at end of data, which ends the loop.
                while ((n = gis.read(bytes)) > 0) {
                    out.write(bytes, 0, n);
                }
                // Text is only produced after the whole stream is read, so partial data is dropped
                // on error. Bytes are decoded with the platform default charset.
                result = new String(out.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (gis != null) {
                    try {
                        // Closing the gzip stream also closes the wrapped input stream.
                        gis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }


    /**
     * 读取并解压InputStream成所需的字符串
     *
     * @param inputStream
     * @param encrypted
     * @param uncompress
     * @return
     */
    public static String readStream(InputStream inputStream, boolean encrypted, boolean uncompress) {
        if (inputStream == null) {
            return null;
        } else {
            String result = null;
            // Decompression comes before unscrambling, the reverse of toBytes. If gunzipping
            // fails, decrypt receives null and also returns null.
            if (uncompress) {
                result = gunzipToString(inputStream);
            } else {
                result = readAllLines(inputStream);
            }
            if (encrypted) {
                return decrypt(result);
            } else {
                return result;
            }
        }
    }

    /**
     * 把字符串转成要提交的字节，readStream的逆过程：先加密，再压缩
     *
     * @param content
     * @param encrypt
     * @param compress
     * @return
     */
    public static byte[] toBytes(String content, boolean encrypt, boolean compress) {
        // With encrypt true, null content becomes "" and yields empty bytes; with encrypt false,
        // null throws NullPointerException. Bytes use the default charset, and gzipBytes may
        // return null if compression fails.
        byte[] bytes = (encrypt ? encrypt(content) : content).getBytes();
        return compress ? gzipBytes(bytes) : bytes;
    }

    /**
     * 创建请求的参数对象
     *
     * @param apiName
     * @return
     */
    public static RequestParams buildRequest(String apiName) {
        RequestParams params = new RequestParams();
        // The device id and user name are fixed at "1" and "0". The app id is sent as text, and
        // ExtraY signs the API name with the current time, so each call yields a different value.
        params.setUserId(CoreApi.sdkParam.userId);
        params.setDeviceId("1");
        params.setUserName(0 + "");
        params.setExtraX(CoreApi.sdkParam.appId + "");
        params.setExtraY(RequestSigner.sign(apiName, System.currentTimeMillis(), CoreApi.sdkParam.signKey));

        // OrderId is a digest of the query string of every field set so far, so it must stay the
        // last step here. Fields set by callers afterwards, as in buildInitRequest, are not part
        // of the string it was computed from.
        params.setOrderId(RequestSigner.digestWithSuffix(params.toQueryString(), CoreApi.sdkParam.signKey));

        return params;
    }

    /**
     * Adds or replaces key "z". If the input is not valid JSON, it is returned unchanged. A null
     * field removes "z", since org.json drops keys put with null.
     */
    public static String putZField(String json, String field) {
        try {
            JSONObject object = new JSONObject(json);
            object.put("z", field);
            json = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 构建init的请求参数对象
     *
     * @return
     */
    public static JSONObject buildInitRequest() {
        RequestParams params = buildRequest("init");
        // The captured device values from CoreApi.sdkParam.util go into these setters after
        // buildRequest has already computed OrderId.
        params.setChannelId(CoreApi.sdkParam.util.deviceId);
        params.setAppId(CoreApi.sdkParam.util.deviceInfo);
        params.setGameId(CoreApi.sdkParam.util.userAgent);
        params.setCustomTag(CoreApi.sdkParam.customTag);
        return params.toJson();
    }

    /**
     * 构建只含order_num字段的JSON字符串
     *
     * @param orderNum
     * @return
     */
    private static String toOrderJson(String orderNum) {
        JSONObject json = new JSONObject();
        try {
            // A null orderNum leaves the object empty, giving "{}".
            json.put("order_num", orderNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 组合带订单数据的公共请求参数
     *
     * @return
     */
    public static String buildRequestQuery(String orderNum) {
        StringBuilder query = new StringBuilder();
        UserAccount ua = CoreApi.getUserInfo();
        // With no logged-in user, an empty token is used. The param token is MD5 of (MD5 of token
        // plus "float") plus signKey.
        String userToken = ua == null ? "" : ua.userToken;
        String paramToken = md5(md5(userToken + "float") + CoreApi.sdkParam.signKey);
        query.append("user_token=");
        query.append(userToken);
        query.append("&param_token=");
        query.append(paramToken);
        query.append("&session_id=");
        query.append(CoreApi.sdkParam == null ? "" : CoreApi.sdkParam.session == null ? "" : CoreApi.sdkParam.session);
        query.append("&data=");
        // Values are appended without URL encoding. The scrambled data is safe in a query because
        // encrypt only emits "z", digits, "_" and "m".
        query.append(CommonUtils.encrypt(toOrderJson(orderNum)));
        return query.toString();
    }

    /**
     * 使用传入的key加密
     *
     * @param key
     * @return
     */
    public static String encryptWithKey(String key, String text) {
        // Base64-encodes the text, then writes each character's code plus the key character at the
        // same index (the key cycles) as a decimal number. Numbers are separated by "_" and the
        // whole is wrapped in "z"…"m". For "A" with key "a" (97): Base64 gives "QQ==\r\n", so 'Q'
        // 81+97 gives 178, and the result is "z178_178_158_158_110_107m".
        char[] a = key.toCharArray();

        if (text != null) {
            text = base64Encode(text);
            int i = 0;
            StringBuffer sb = new StringBuffer();
            char[] c = text.toCharArray();
            sb.append("z");
            for (i = 0; i < c.length; i++) {

                // Adding two chars yields an int, so StringBuffer appends the decimal number, not
                // a character.
                sb.append(c[i] + a[i % a.length]);
                sb.append("_");
            }
            // Removes the trailing "_". For empty text the Base64 output is empty, so this deletes
            // the leading "z" and the result is just "m", which decrypts back to "".
            sb.deleteCharAt(sb.length() - 1);
            sb.append("m");
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * 自定义的加密
     *
     * @param inStr
     * @return
     */
    public static String encrypt(String inStr) {
        // Same scheme as encryptWithKey, except the key comes from CoreApi.sdkParam.cipherKey.
        char[] a = CoreApi.sdkParam.cipherKey;

        if (inStr != null) {
            inStr = base64Encode(inStr);
            int i = 0;
            StringBuffer sb = new StringBuffer();
            char[] c = inStr.toCharArray();
            sb.append("z");
            for (i = 0; i < c.length; i++) {

                sb.append(c[i] + a[i % a.length]);
                sb.append("_");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append("m");
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * 使用传入的key解密
     *
     * @param key
     * @param text
     * @return
     */
    public static String decryptWithKey(String key, String text) {
        // Inverts encryptWithKey: strips "z" and "m", splits on "_", subtracts the key code at the
        // same index, and Base64-decodes the result. Text not wrapped in "z"…"m" returns "". A
        // non-numeric piece throws NumberFormatException to the caller.
        char[] a = key.toCharArray();

        if (text == null) {
            return null;
        } else if (text.startsWith("z") && text.endsWith("m")) {
            StringBuffer sb = new StringBuffer(text);
            sb.deleteCharAt(0);
            sb.deleteCharAt(sb.length() - 1);
            String[] b = sb.toString().split("_");
            int i = 0;
            sb = new StringBuffer();
            for (i = 0; i < b.length; i++) {
                sb.append((char) (Integer.parseInt(b[i]) - a[i % a.length]));
            }
            return base64Decode(sb.toString());
        } else {
            return "";
        }
    }

    /**
     * 自定义的解密
     *
     * @param text
     * @return
     */
    public static String decrypt(String text) {
        // The inverse of encrypt using CoreApi.sdkParam.cipherKey, with the same wrapping check,
        // return values and failure cases as decryptWithKey.
        char[] a = CoreApi.sdkParam.cipherKey;

        if (text == null) {
            return null;
        } else if (text.startsWith("z") && text.endsWith("m")) {
            StringBuffer sb = new StringBuffer(text);
            sb.deleteCharAt(0);
            sb.deleteCharAt(sb.length() - 1);
            String[] b = sb.toString().split("_");

            int i = 0;
            sb = new StringBuffer();
            for (i = 0; i < b.length; i++) {
                sb.append((char) (Integer.parseInt(b[i]) - a[i % a.length]));
            }

            return base64Decode(sb.toString());
        } else {
            return "";
        }
    }

    /**
     * Builds the same user_token, param_token and session_id query as buildRequestQuery but
     * without the data part, as default-charset bytes.
     */
    public static byte[] buildParamBytes() {
        StringBuilder query = new StringBuilder();
        UserAccount ua = CoreApi.getUserInfo();
        String userToken = ua == null ? "" : ua.userToken;
        String paramToken = md5(md5(userToken + "float") + CoreApi.sdkParam.signKey);
        query.append("user_token=");
        query.append(userToken);
        query.append("&param_token=");
        query.append(paramToken);
        query.append("&session_id=");
        query.append(CoreApi.sdkParam == null ? "" : CoreApi.sdkParam.session == null ? "" : CoreApi.sdkParam.session);

        return query.toString().getBytes();
    }

    /**
     * 检查网络连接是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which gives false.
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String pack) {
        boolean result = false;
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package; that, or any
            // other exception, leaves the result false.
            context.getPackageManager().getApplicationInfo(pack, 0);
            result = true;
        } catch (Exception e) {

        }
        return result;
    }

    public static void copyToClipboard(Context context, String pass) {
        // 复制到系统剪切板
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {// 当系统的SDK版本大于11时
            android.content.ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", pass);
            clipboard.setPrimaryClip(clip);
        } else { // 当系统的SDK版本不大于11时
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(pass);
        }
    }

    /**
     * 从InputStream中读取所有行，并拼装成String<br/>
     * 同时会调用inputStream.close()
     *
     * @param inputStream
     * @return
     */
    public static String readAllLines(InputStream inputStream) {
        String result = null;
        if (inputStream != null) {
            StringBuilder builder = null;
            try {
                // Reads with the default charset. readLine strips line terminators and lines are
                // joined with nothing between them, so "a\nb" becomes "ab".
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                builder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The builder exists once reading starts, so a read error returns whatever text was
            // read before the error. The stream is always closed.
            if (builder != null) {
                result = builder.toString();
            }
        }
        return result;
    }

    /**
     * 读取一个文本文件，返回文件的内容
     *
     * @param path
     * @return
     */
    public static String readFileToString(String path) {
        String result = null;
        File file = new File(path);
        // Returns null for a missing file. Otherwise it starts at "", which stays the result if
        // the file cannot be opened; readAllLines closes the stream.
        if (file.exists()) {
            result = "";
            try {
                InputStream inputStream = new FileInputStream(file);
                result = readAllLines(inputStream);
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 将字节数组写入到指定的文件中
     *
     * @param bytes
     * @param path
     */
    public static void writeFile(byte[] bytes, String path) {
        File file = new File(path);
        // Parent directories are created as needed. An existing file is overwritten, and write
        // errors are only printed, so callers cannot tell whether the write succeeded.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 判断密码是否合法
     *
     * @param password
     * @return true 合法，false 非法
     */
    public static boolean isValidPassword(String password) {
        /*不能包含汉字*/
        String regExp = "[\u4e00-\u9fa5]";
        // Valid passwords are 6 to 16 characters long with no character in the U+4E00–U+9FA5
        // range; for example "abc12" fails on length.
        Pattern patternUserName = Pattern.compile(regExp);
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16 || patternUserName.matcher(password).find()) {
            return false;
        }
        return true;
    }

    /**
     * base64编码,含有换行符
     *
     * @param str
     * @return
     */
    public static String base64Encode(String str) {
        // The chunked form inserts CRLF after every 76 output characters and after the final
        // chunk, so even short input ends with "\r\n".
        byte[] b = org.apache.commons.codec.binary.Base64.encodeBase64Chunked(str.getBytes());
        return new String(b);
    }

    /**
     * base64解码
     *
     * @param str
     * @return
     */
    public static String base64Decode(String str) {
        // Commons-codec decoding skips characters outside the Base64 alphabet, so the CRLFs added
        // by base64Encode are ignored. Output uses the default charset.
        byte[] b = org.apache.commons.codec.binary.Base64.decodeBase64(new String(str).getBytes());
        return new String(b);
    }


    /**
     * 显示一个加载指定URL的网页对话框
     *
     * @param context
     * @param title
     * @param url
     * @param postData
     */
    public static void showWebDialog(Context context, String title, String url, byte[] postData) {
        WebViewDialog webViewDialog = new WebViewDialog(context);
        webViewDialog.setTitle(title);
        webViewDialog.setUrl(url);
        webViewDialog.setPostData(postData);
        // The optional post data is passed to the dialog before it is shown.
        webViewDialog.show();
    }


    public static void gzipCopy(InputStream in, OutputStream out) throws java.io.IOException {
        GZIPOutputStream gout = new GZIPOutputStream(out);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf, 0, buf.length)) != -1) {
            gout.write(buf, 0, len);
        }

        // finish writes the gzip trailer. close also closes the target stream, while the source
        // stream is left open.
        gout.finish();
        gout.close();
    }

    /**
     * 进行类GZIP压缩
     *
     * @param uncompressedBytes
     * @return
     */
    public static byte[] gzipBytes(byte[] uncompressedBytes) {
        byte[] gzippedBytes = null;

        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(uncompressedBytes);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // gzipCopy has already closed the ByteArrayOutputStream, but closing it has no effect,
            // so toByteArray still returns the compressed data. The result is null on any failure.
            gzipCopy(bais, baos);

            gzippedBytes = baos.toByteArray();

            baos.flush();
            baos.close();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gzippedBytes;
    }

    /**
     * MD5摘要，返回小写十六进制字符串
     *
     * @param s
     * @return
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns negative bytes into 0–255, so -1 becomes "ff". Single
                // digits are zero-padded ("a" becomes "0a"), which keeps the result at 32
                // characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                if (h.length() == 1) {
                    hexString.append("0" + h);
                }
                if (h.length() != 1) {
                    hexString.append(h);
                }
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得app的名称
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        String name = "";
        try {
            PackageManager pManager = context.getPackageManager();

            // loadLabel returns the package name when no label is set. In that case the "app_name"
            // string resource is tried, and the fixed fallback is used only if that resource is
            // absent. The method returns "" if the package lookup fails.
            name = (String) pManager.getApplicationInfo(context.getPackageName(), 0).loadLabel(pManager);
            if (name.equals(context.getPackageName())) {
                int id = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
                if (id == 0) {
                    name = "示例游戏";
                } else {
                    name = context.getString(id);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * RSA签名
     *
     * @param content    待签名数据
     * @param privateKey 商家私钥
     * @return 签名值
     */
    public static String signWithRsa(String content, String privateKey) {
        String charset = "UTF-8";
        String signResult = null;
        try {
            // privateKey is a Base64 PKCS#8 RSA key. The content is signed as UTF-8 with
            // SHA1withRSA, and the signature is returned Base64-encoded. Any failure, such as a
            // malformed key, returns null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Codec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            byte[] signed = signature.sign();

            signResult = Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signResult;
    }
}
