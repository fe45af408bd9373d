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

    private static final Object LOCK = new Object();
    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    private static Kryo kryo() {
        Kryo kryo = new Kryo();
        kryo.setRegistrationRequired(false);
        kryo.setReferences(true);
        kryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
        return kryo;
    }

    private File file(String key) {
        return new File(dir, key + ".pt");
    }

    public <T> Book write(String key, T value) {
        synchronized (LOCK) {
            dir.mkdirs();
            File tmp = new File(dir, key + ".tmp");
            try (Output out = new Output(new FileOutputStream(tmp))) {
                kryo().writeClassAndObject(out, value);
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
        synchronized (LOCK) {
            if (!file(key).exists()) {
                return defaultValue;
            }
            try (Input in = new Input(new FileInputStream(file(key)))) {
                return (T) kryo().readClassAndObject(in);
            } catch (IOException e) {
                throw new RuntimeException("Can't read " + key, e);
            }
        }
    }

    public boolean contains(String key) {
        synchronized (LOCK) {
            return file(key).exists();
        }
    }
}
