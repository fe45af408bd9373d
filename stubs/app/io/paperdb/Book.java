/*
 * Stand-in for Paper's Book (io.paperdb): a store of one file per key under the app's files dir,
 * each value written with Kryo. Objects need no no-arg constructor (Objenesis makes them).
 */
package io.paperdb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;

import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Book {

    /** Kryo is not thread-safe: every use of this one is under its own lock. */
    private static final Kryo KRYO = new Kryo();

    static {
        KRYO.setRegistrationRequired(false);
        KRYO.setReferences(true);
        KRYO.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
    }

    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    private File file(String key) {
        return new File(dir, key + ".pt");
    }

    public <T> Book write(String key, T value) {
        synchronized (KRYO) {
            dir.mkdirs();
            File tmp = new File(dir, key + ".tmp");
            try (Output out = new Output(new FileOutputStream(tmp))) {
                KRYO.writeClassAndObject(out, value);
            } catch (IOException e) {
                throw new RuntimeException("Can't write " + key, e);
            }
            if (!tmp.renameTo(file(key))) {
                throw new RuntimeException("Can't write " + key);
            }
            return this;
        }
    }

    public <T> T read(String key) {
        return read(key, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key, T defaultValue) {
        synchronized (KRYO) {
            if (!file(key).exists()) {
                return defaultValue;
            }
            try (Input in = new Input(new FileInputStream(file(key)))) {
                return (T) KRYO.readClassAndObject(in);
            } catch (IOException e) {
                throw new RuntimeException("Can't read " + key, e);
            }
        }
    }

    public boolean contains(String key) {
        synchronized (KRYO) {
            return file(key).exists();
        }
    }
}
