/*
 * Gson factory that reads Collection-typed JSON leniently. A real array is read element by
 * element, while null, an object, a number, a string, a name or a boolean found in its place is
 * consumed and replaced with an empty collection of the declared type. create() returns null,
 * letting Gson try its other factories, for a fixed list of scalar and value classes, for arrays
 * and for anything that is not a Collection. For a collection it pairs the element adapter with an
 * ObjectConstructor from the injected ConstructorConstructor, and the nested Adapter uses both for
 * reading and writing. Writing produces a normal JSON array, or null.
 */
package com.jaldalix.school.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

/**
 * adapt the Collection json to Collection entity
 * Collection解析兼容性处理，list数组接口有时会返回对象{}，这种情况返回空集合
 */
@SuppressWarnings("unused")
class CollectionTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Builds the concrete collection for each requested type; MGson creates it from the
     * GsonBuilder's instance creators.
     */
    private final ConstructorConstructor constructorConstructor;

    public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {

        Type type = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();

        // The list is rebuilt on every create call, and contains() matches by exact class
        // equality, so a subclass is only skipped if listed itself; that is why java.sql.Date
        // appears alongside java.util.Date.
        ArrayList<Class<?>> rawTypes = new ArrayList<>();
        rawTypes.add(String.class);
        rawTypes.add(Integer.class);
        rawTypes.add(Boolean.class);
        rawTypes.add(Byte.class);
        rawTypes.add(Short.class);
        rawTypes.add(Long.class);
        rawTypes.add(Double.class);
        rawTypes.add(Float.class);
        rawTypes.add(Number.class);

        rawTypes.add(AtomicInteger.class);
        rawTypes.add(AtomicBoolean.class);
        rawTypes.add(AtomicLong.class);
        rawTypes.add(AtomicLongArray.class);
        rawTypes.add(AtomicIntegerArray.class);

        rawTypes.add(Character.class);
        rawTypes.add(StringBuilder.class);
        rawTypes.add(StringBuffer.class);
        rawTypes.add(BigDecimal.class);
        rawTypes.add(BigInteger.class);
        rawTypes.add(URL.class);
        rawTypes.add(URI.class);
        rawTypes.add(UUID.class);
        rawTypes.add(Currency.class);
        rawTypes.add(Locale.class);
        rawTypes.add(InetAddress.class);
        rawTypes.add(BitSet.class);
        rawTypes.add(Date.class);
        rawTypes.add(GregorianCalendar.class);
        rawTypes.add(Calendar.class);

        rawTypes.add(Time.class);
        rawTypes.add(java.sql.Date.class);
        rawTypes.add(Timestamp.class);

        rawTypes.add(Class.class);

        if (rawTypes.contains(rawType)) {
            return null;
        }


        // Java arrays, either generic (T[]) or a Class whose isArray() is true such as String[],
        // are left to other factories.
        if ((typeToken.getType() instanceof java.lang.reflect.GenericArrayType)
                || ((typeToken.getType() instanceof Class) && ((Class<?>) typeToken.getType()).isArray())) {
            return null;
        }

        // A List<Foo> passes this check; a Map<String, Foo> does not, and gets null here.
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }

        // For List<Foo> the element type is Foo, and a raw List yields Object; the element adapter
        // comes from the full Gson, so nested element types use whatever factory handles them.
        Type elementType = $Gson$Types.getCollectionElementType(type, rawType);
        TypeAdapter<?> elementTypeAdapter = gson.getAdapter(TypeToken.get(elementType));

        // Decides how the declared type is instantiated, for example an ArrayList for a field
        // declared as List.
        ObjectConstructor<T> constructor = constructorConstructor.get(typeToken);

        @SuppressWarnings({"unchecked", "rawtypes"})
        // create() doesn't define a type parameter
                TypeAdapter<T> result = new Adapter(gson, elementType, elementTypeAdapter, constructor);
        return result;
    }

    private static final class Adapter<E> extends TypeAdapter<Collection<E>> {
        private final TypeAdapter<E> elementTypeAdapter;
        private final ObjectConstructor<? extends Collection<E>> constructor;

        public Adapter(Gson context, Type elementType,
                       TypeAdapter<E> elementTypeAdapter,
                       ObjectConstructor<? extends Collection<E>> constructor) {
            // The element adapter is stored wrapped in TypeAdapterRuntimeTypeWrapper together with
            // the declared element type.
            this.elementTypeAdapter =
                    new TypeAdapterRuntimeTypeWrapper<>(context, elementTypeAdapter, elementType);
            this.constructor = constructor;
        }

        @Override
        public Collection<E> read(JsonReader in) throws IOException {
            // peek() picks the branch without consuming anything; each non-array branch then
            // consumes exactly that one value, so the reader ends up after it and the enclosing
            // object keeps parsing.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull(); // json为null时返回空集合
                return constructor.construct();
            } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                GsonTools.readObject(in);// 无论返回什么数据(包括基本类型)，都结束该对象的解析
                return constructor.construct();// 当服务器返回的是对象{}时候，返回空list
            } else if (in.peek() == JsonToken.NUMBER) {// number
                in.nextDouble();
                return constructor.construct();
            } else if (in.peek() == JsonToken.STRING) {// string
                in.nextString();
                return constructor.construct();
            } else if (in.peek() == JsonToken.NAME) {// name
                in.nextName();
                return constructor.construct();
            } else if (in.peek() == JsonToken.BOOLEAN) {// boolean 无论服务器返回什么字段，都按照list处理为空[]
                in.nextBoolean();
                return constructor.construct();
            }
            // Only an array start should reach this point; any other token, such as END_ARRAY or
            // END_DOCUMENT, makes beginArray throw IllegalStateException. The collection is built
            // before the array is opened, so an empty array [] yields an empty collection.
            Collection<E> collection = constructor.construct();
            in.beginArray();
            while (in.hasNext()) {
                // Elements are added in array order, and whatever the element adapter returns,
                // null included, is added.
                E instance = elementTypeAdapter.read(in);
                collection.add(instance);
            }
            in.endArray();
            return collection;
        }

        @Override
        public void write(JsonWriter out, Collection<E> collection) throws IOException {
            // A null collection is written as JSON null, which read turns back into an empty
            // collection, so a null field does not round-trip as null.
            if (collection == null) {
                out.nullValue();
                return;
            }

            out.beginArray();
            for (E element : collection) {
                elementTypeAdapter.write(out, element);
            }
            out.endArray();
        }
    }
}
