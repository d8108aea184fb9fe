package app.text.helper;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.applovin.impl.sdk.c.b;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapters.ByteDanceMediationAdapter;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzciz;
import com.google.android.gms.measurement.internal.zzfv;
import com.inmobi.media.fp;
import com.inmobi.media.gp;
import com.mbridge.msdk.b.a_2;
import com.mbridge.msdk.b.b_2;
import com.mbridge.msdk.foundation.tools.q;
import com.smaato.sdk.video.vast.parser.ParseError;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;

import l.r.b.g;
import l.v.q.a.s.m.b1.f;

import org.json.JSONException;

public class LogMessageBuilder {
    public static b createTimedEntry(TimeUnit unit, long amount, String key) {
        return b.a(key, Long.valueOf(unit.toMillis(amount)));
    }

    public static Bundle makeDoubleBundle(String doubleKey, double doubleValue, String stringKey, String stringValue) {
        Bundle bundle = new Bundle();
        bundle.putDouble(doubleKey, doubleValue);
        bundle.putString(stringKey, stringValue);
        return bundle;
    }

    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    public static StringBuffer newStringBuffer(String value) {
        return new StringBuffer().append(value);
    }

    public static StringBuilder newBuilderFromChar(char value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderFrom(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderWithCapacity(int capacity, String value) {
        return new StringBuilder(capacity).append(value);
    }

    public static StringBuilder newBuilderWithCapacityAndParts(int capacity, String first, int second, String third, int fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static HashMap newHashMapWithEntry(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static String formatIntStringInt(int capacity, String start, int value) {
        return new StringBuilder(capacity).append(start).append(value).toString();
    }

    public static String buildStringWithCapacity(int capacity, String first, int second, String third, int fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static String concatStringInt(String text, int value) {
        return text + value;
    }

    public static String concatStringIntString(String first, int value, String last) {
        return first + value + last;
    }

    public static String concatStringIntStringInt(String first, int second, String third, int fourth) {
        return first + second + third + fourth;
    }

    public static String concatStringLong(String text, long value) {
        return text + value;
    }

    public static String concatLongWrapped(String prefix, long value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatObject(String text, Object obj) {
        return text + obj;
    }

    public static String concatUri(String text, Uri uri) {
        return text + uri;
    }

    public static String concatFragment(String text, Fragment fragment, String suffix) {
        return text + fragment + suffix;
    }

    public static String appendPair(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendTriple(StringBuilder builder, String first, String second, int value) {
        builder.append(first);
        builder.append(second);
        builder.append(value);
        return builder.toString();
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static String appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    public static String appendIntChar(StringBuilder builder, int value, char ch) {
        builder.append(value);
        builder.append(ch);
        return builder.toString();
    }

    public static String appendStringChar(StringBuilder builder, String text, char ch) {
        builder.append(text);
        builder.append(ch);
        return builder.toString();
    }

    public static String appendTwoChars(StringBuilder builder, String text, char first, char second) {
        builder.append(text);
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendIntString(StringBuilder builder, int value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static String appendLongString(StringBuilder builder, long value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static String appendHex(int value, StringBuilder builder) {
        builder.append(Integer.toHexString(value));
        return builder.toString();
    }

    public static String appendExceptionLabel(RecyclerView recycler, StringBuilder builder) {
        builder.append(recycler.exceptionLabel());
        return builder.toString();
    }

    public static String appendSimpleName(Class<?> cls, StringBuilder builder, String text) {
        builder.append(cls.getSimpleName());
        builder.append(text);
        return builder.toString();
    }

    public static void appendFormatLabel(MaxAdFormat adFormat, StringBuilder builder, String text) {
        builder.append(adFormat.getLabel());
        builder.append(text);
    }

    public static void appendThreeVoid(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static void appendFourVoid(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static void logWarnAppended(StringBuilder builder, String first, String second, String third, String tag) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        Log.w(tag, builder.toString());
    }

    public static a_2 getMbridgeValue(b_2 source) {
        return source.b(com.mbridge.msdk.foundation.controller.a.e().h());
    }

    public static void logToAdapter(StringBuilder builder, String first, ByteDanceMediationAdapter adapter) {
        builder.append(first);
        adapter.log(builder.toString());
    }

    public static void logMbridgeInfo(String content, String detail, String tag) {
        q.a(tag, content + detail);
    }

    public static void logMbridgeErrorMessage(Throwable throwable, StringBuilder builder, String tag) {
        builder.append(throwable.getMessage());
        q.a(tag, builder.toString());
    }

    public static void logMbridgeDebug(String content, Throwable throwable, String tag) {
        q.d(tag, content + throwable);
    }

    public static void logDebugWithValue(String text, int value, String tag) {
        Log.d(tag, text + value);
    }

    public static void logInfoWithHash(Jzvd jzvd, StringBuilder builder, String first, String tag) {
        builder.append(jzvd.hashCode());
        builder.append(first);
        Log.i(tag, builder.toString());
    }

    public static void appendIntPairs(StringBuilder builder, int first, String second, int third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static void appendWithLong(StringBuilder builder, String first, long second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static void appendWithChar(StringBuilder builder, String first, char second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static StringBuilder concatWithLong(String first, long second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static String concatTwoStrings(String first, String second) {
        return first + second;
    }

    public static StringBuilder concatMixedFive(String p1, int p2, String p3, int p4, String p5) {
        return new StringBuilder().append(p1).append(p2).append(p3).append(p4).append(p5);
    }

    public static void logWarnWithValues(int p1, String p2, int p3, String p4) {
        Log.w(p4, new StringBuilder(p1).append(p2).append(p3).toString());
    }

    public static StringBuilder concatWithInt(String p1, int p2, String p3) {
        return new StringBuilder().append(p1).append(p2).append(p3);
    }

    public static int lengthSum(String p1, int p2, int p3) {
        return p1.length() + p2 + p3;
    }

    public static int sumOfFour(int first, int second, int third, int fourth) {
        return first + second + third + fourth;
    }

    public static int hashWithOffset(String text, int offset, int factor) {
        return (text.hashCode() + offset) * factor;
    }

    public static StringBuilder appendAndTransfer(StringBuilder builder, int value, String text, StringBuffer buffer, String more) {
        builder.append(value);
        builder.append(text);
        buffer.append(builder.toString());
        return new StringBuilder().append(more);
    }

    public static StringBuilder transferAppend(StringBuilder builder, String text, StringBuilder target, String more) {
        builder.append(text);
        target.append(builder.toString());
        return new StringBuilder().append(more);
    }

    public static void logAnalyticsWarn(zzfv p0, String p1) {
        p0.zzay().zzk().zza(p1);
    }

    public static String concatThreeStrings(String testStr1, String testStr2, String testStr3) {
        return testStr1 + testStr2 + testStr3;
    }

    public static void logAnalyticsInfo(zzfv p0, String p1) {
        p0.zzay().zzj().zza(p1);
    }

    public static Bundle createStringBundle(String p0, String p1) {
        Bundle bundle = new Bundle();
        bundle.putString(p0, p1);
        return bundle;
    }

    public static void logAnalyticsDebug(zzfv p0, String p1) {
        p0.zzay().zzd().zza(p1);
    }

    public static String concatFiveStrings(String p1, String p2, String p3, String p4, String p5) {
        return p1 + p2 + p3 + p4 + p5;
    }

    public static StringBuilder transferIntAppend(StringBuilder builder, int value, StringBuilder target, String more) {
        builder.append(value);
        target.append(builder.toString());
        return new StringBuilder().append(more);
    }

    public static StringBuilder transferTwoAppend(StringBuilder builder, String text, String other, StringBuffer buffer, String more) {
        builder.append(text);
        builder.append(other);
        buffer.append(builder.toString());
        return new StringBuilder().append(more);
    }

    public static void logWarnStringInt(String str, int i, String str2) {
        Log.w(str2, str + i);
    }

    public static void logErrorConcat(String str, String str2, String str3) {
        Log.e(str3, str + str2);
    }

    public static void logWarnConcat(String str, String str2, String str3) {
        Log.w(str3, str + str2);
    }

    public static int scaleRatio(int width, int numerator, int denominator, int extra) {
        return numerator * width / denominator + extra;
    }

    public static float scaleAndOffset(float value, float start, float range, float adjust) {
        return ((value - start) * range) + adjust;
    }

    public static void addParseError(String msg, Exception ex, String name, List list) {
        list.add(ParseError.buildFrom(name, new Exception(msg, ex)));
    }

    public static void addAllIfNotNull(List required, List target, List source) {
        Objects.requireNonNull(required);
        com.smaato.sdk.core.util.Objects.onNotNull(source, items -> target.addAll(items));
    }

    public static StringBuilder concatPair(String a, String b) {
        return new StringBuilder()
                .append(a)
                .append(b);
    }

    public static StringBuilder checkedConcat(String msg, String b, String a) {
        g.d(msg, b);

        return new StringBuilder()
                .append(a);
    }

    public static StringBuilder concatTriple(String a, String b, String c) {
        return new StringBuilder()
                .append(a)
                .append(b)
                .append(c);
    }

    public static StringBuilder concatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder()
                .append(a)
                .append(b)
                .append(c)
                .append(d)
                .append(e);
    }

    public static StringBuilder concatWithObject(String a, f b, String c) {
        return new StringBuilder()
                .append(a)
                .append(b)
                .append(c);
    }

    public static RemoteException createRemoteException(String detail, Throwable cause) {
        zzciz.zzh(detail, cause);
        return new RemoteException();
    }

    public static void notifyWithError(Exception e, fp listener) {
        gp error = new gp(e);
        listener.a(error);
    }

    public static void notifyWithJsonError(JSONException e, fp listener) {
        gp error = new gp(e);
        listener.a(error);
    }

    public static Map unmodifiableCopy(HashMap map) {
        HashMap copy = new HashMap<>(map);

        return Collections.unmodifiableMap(copy);
    }

    public static ProtoBuf$Type mergeTypes(ProtoBuf$Type a, ProtoBuf$Type b) {
        ProtoBuf$Type.b copy = ProtoBuf$Type.x(a);

        copy.k(b);

        return copy.o();
    }

    public static boolean getCheckedBoolean(l.v.q.a.s.e.c.b.b_2 flag, int id, String tag) {
        Boolean value = flag.d(id);

        g.d(value, tag);

        return value;
    }
}
