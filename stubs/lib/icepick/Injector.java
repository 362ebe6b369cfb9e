// Stand-in for the Icepick 3 runtime (not served by any registry here): the base class of the
// <Class>$$Icepick injectors and the Helper they use to read and write prefixed Bundle keys.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class Injector {

    /** Injector for one class; a subclass's injector calls super to chain to its parent's. */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /** Reads and writes the values of one class under "prefix + field name". */
    public static class Helper {
        private final String prefix;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
            this.bundlers = bundlers;
        }

        private String key(String name) {
            return prefix + name;
        }

        public boolean getBoolean(Bundle state, String name) {
            return state.getBoolean(key(name));
        }

        public void putBoolean(Bundle state, String name, boolean value) {
            state.putBoolean(key(name), value);
        }

        public int getInt(Bundle state, String name) {
            return state.getInt(key(name));
        }

        public void putInt(Bundle state, String name, int value) {
            state.putInt(key(name), value);
        }

        public long getLong(Bundle state, String name) {
            return state.getLong(key(name));
        }

        public void putLong(Bundle state, String name, long value) {
            state.putLong(key(name), value);
        }

        public String getString(Bundle state, String name) {
            return state.getString(key(name));
        }

        public void putString(Bundle state, String name, String value) {
            state.putString(key(name), value);
        }

        public Bundle getBundle(Bundle state, String name) {
            return state.getBundle(key(name));
        }

        public void putBundle(Bundle state, String name, Bundle value) {
            state.putBundle(key(name), value);
        }

        @SuppressWarnings("unchecked")
        public <T extends Serializable> T getSerializable(Bundle state, String name) {
            return (T) state.getSerializable(key(name));
        }

        public void putSerializable(Bundle state, String name, Serializable value) {
            state.putSerializable(key(name), value);
        }

        @SuppressWarnings("unchecked")
        public <T extends Parcelable> T getParcelable(Bundle state, String name) {
            return (T) state.getParcelable(key(name));
        }

        public void putParcelable(Bundle state, String name, Parcelable value) {
            state.putParcelable(key(name), value);
        }

        /** Reads through the Bundler registered for the field name. */
        @SuppressWarnings("unchecked")
        public <T> T getWithBundler(Bundle state, String name) {
            return (T) bundler(name).get(key(name), state);
        }

        @SuppressWarnings("unchecked")
        public <T> void putWithBundler(Bundle state, String name, T value) {
            ((Bundler<T>) bundler(name)).put(key(name), value, state);
        }

        private Bundler<?> bundler(String name) {
            Bundler<?> b = bundlers.get(name);
            if (b == null) {
                throw new IllegalStateException("No Bundler registered for " + key(name));
            }
            return b;
        }
    }
}
