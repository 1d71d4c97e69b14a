package com.jaldalix.school.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Reads with the declared type's adapter; writes a value whose declared type is a plain class or
 * a type variable with the adapter of its runtime class, so subclass fields are written too.
 */
public class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {
    private final Gson context;
    private final TypeAdapter<T> delegate;
    private final Type type;

    public TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate, Type type) {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        // Reading never looks at runtime types, so the declared type decides.
        return delegate.read(in);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter<T> chosen = delegate;
        // For example, a field declared VideoBean that holds a RecommendListBean is written with
        // RecommendListBean's adapter. A parameterized declared type always uses delegate, and so
        // does null.
        if (value != null && value.getClass() != type && (type instanceof Class || type instanceof TypeVariable)) {
            chosen = (TypeAdapter<T>) context.getAdapter(value.getClass());
        }
        chosen.write(out, value);
    }
}
