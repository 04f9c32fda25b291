/*
 * Builds a fixed set of shared constants once, in the static block, when the class is first
 * initialized. Most are BleDevice values that pair a JDK class with a ButtonReason handler, some
 * of which are first wrapped in Intercomm with argument 2. The primitive factories are AppDimens
 * values that pair a primitive class with its boxed class and a handler. The rest are bare
 * ButtonReason values, one Extreme and one PendingCommand. Each ButtonReason gets a distinct
 * integer code.
 */
package app.types;

import app.adapter.Element;
import app.adapter.Intercomm;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

/** Shared adapters and factories for common JDK types. */
public abstract class TypeAdapters {
    public static final ButtonReason BIG_INTEGER_ADAPTER;

    public static final BleDevice BIT_SET_ADAPTER;

    public static final BleDevice CLASS_ADAPTER;

    public static final ButtonReason DOUBLE_ADAPTER;

    public static final BleDevice INETADDRESS_ADAPTER;

    /**
     * The only PendingCommand constant. It is built from the code 3 alone, with no class token,
     * and no ButtonReason here uses 3.
     */
    public static final PendingCommand JSON_ELEMENT_ADAPTER;

    public static final BleDevice ATOMIC_BOOLEAN_ADAPTER;

    public static final BleDevice ATOMIC_INTEGER_ADAPTER;

    public static final BleDevice ATOMIC_INTEGER_ARRAY_ADAPTER;

    /**
     * Built as an Extreme over a ButtonReason with argument 1. Unlike the BleDevice constants, it
     * takes no class token.
     */
    public static final Extreme CALENDAR_ADAPTER;

    public static final BleDevice CURRENCY_ADAPTER;

    public static final BleDevice LOCALE_ADAPTER;

    public static final BleDevice STRING_ADAPTER;

    public static final BleDevice STRING_BUFFER_ADAPTER;

    public static final BleDevice STRING_BUILDER_ADAPTER;

    public static final BleDevice URI_ADAPTER;

    public static final BleDevice URL_ADAPTER;

    public static final BleDevice UUID_ADAPTER;

    public static final BleDevice ZONE_ID_ADAPTER;

    public static final AppDimens BOOLEAN_FACTORY;

    public static final AppDimens BYTE_FACTORY;

    public static final AppDimens SHORT_FACTORY;

    public static final AppDimens CHARACTER_FACTORY;

    public static final AppDimens INTEGER_FACTORY;

    /**
     * Despite the FACTORY suffix, this constant and the next two are plain ButtonReason values,
     * not AppDimens pairs of a primitive and a boxed class.
     */
    public static final ButtonReason LONG_FACTORY;

    public static final ButtonReason NUMBER_FACTORY;

    public static final ButtonReason BOOLEAN_AS_STRING_FACTORY;

    static {
        // Java requires each static final field above to be assigned exactly once in this block,
        // so a new constant needs its line here or the class will not compile. Order matters only
        // for the two locals, which must be built before the constants that use them.
        CLASS_ADAPTER = new BleDevice(Class.class, new Intercomm(new ButtonReason(11), 2), 0);
        BIT_SET_ADAPTER = new BleDevice(BitSet.class, new Intercomm(new ButtonReason(21), 2), 0);
        // Kept as a local, so this handler is reachable only through BOOLEAN_FACTORY.
        // BOOLEAN_AS_STRING_FACTORY gets its own instance with a different code.
        ButtonReason booleanAdapter = new ButtonReason(22);
        BOOLEAN_AS_STRING_FACTORY = new ButtonReason(23);
        BOOLEAN_FACTORY = new AppDimens(boolean.class, Boolean.class, booleanAdapter);
        BYTE_FACTORY = new AppDimens(byte.class, Byte.class, new ButtonReason(24));
        SHORT_FACTORY = new AppDimens(short.class, Short.class, new ButtonReason(25));
        INTEGER_FACTORY = new AppDimens(int.class, Integer.class, new ButtonReason(26));
        ATOMIC_INTEGER_ADAPTER = new BleDevice(AtomicInteger.class, new Intercomm(new ButtonReason(27), 2), 0);
        ATOMIC_BOOLEAN_ADAPTER = new BleDevice(AtomicBoolean.class, new Intercomm(new ButtonReason(28), 2), 0);
        ATOMIC_INTEGER_ARRAY_ADAPTER = new BleDevice(AtomicIntegerArray.class, new Intercomm(new ButtonReason(1), 2), 0);
        LONG_FACTORY = new ButtonReason(2);
        CHARACTER_FACTORY = new AppDimens(char.class, Character.class, new ButtonReason(5));
        // Created here but used only at the STRING_ADAPTER line below.
        ButtonReason stringAdapter = new ButtonReason(6);
        NUMBER_FACTORY = new ButtonReason(7);
        DOUBLE_ADAPTER = new ButtonReason(8);
        BIG_INTEGER_ADAPTER = new ButtonReason(9);
        STRING_ADAPTER = new BleDevice(String.class, stringAdapter, 0);
        STRING_BUILDER_ADAPTER = new BleDevice(StringBuilder.class, new ButtonReason(10), 0);
        STRING_BUFFER_ADAPTER = new BleDevice(StringBuffer.class, new ButtonReason(12), 0);
        URL_ADAPTER = new BleDevice(URL.class, new ButtonReason(13), 0);
        URI_ADAPTER = new BleDevice(URI.class, new ButtonReason(14), 0);
        // This constant and ZONE_ID_ADAPTER pass 1 as the last BleDevice argument; every other
        // BleDevice here passes 0.
        INETADDRESS_ADAPTER = new BleDevice(InetAddress.class, new ButtonReason(15), 1);
        UUID_ADAPTER = new BleDevice(UUID.class, new ButtonReason(16), 0);
        // Like the class, bit set and atomic adapters, the currency handler is wrapped in
        // Intercomm with argument 2 before going into BleDevice. The remaining BleDevice handlers
        // are passed unwrapped.
        CURRENCY_ADAPTER = new BleDevice(Currency.class, new Intercomm(new ButtonReason(17), 2), 0);
        CALENDAR_ADAPTER = new Extreme(new ButtonReason(18), 1);
        LOCALE_ADAPTER = new BleDevice(Locale.class, new ButtonReason(19), 0);
        ZONE_ID_ADAPTER = new BleDevice(Element.class, new ButtonReason(20), 1);
        JSON_ELEMENT_ADAPTER = new PendingCommand(3);
    }
}
