/*
 * Builds a reflective TypeAdapter for each app class Gson asks about. create collects every
 * non-excluded field up the class chain, with its JSON name and the adapter for its resolved type.
 * The inner Adapter reads and writes objects with those two maps. Reading is tolerant per field,
 * while writing emits every collected field in the order the maps were filled.
 */
package com.jaldalix.school.gson;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 实体类兼容：the app's own beans are read field by field, and a field whose JSON does not fit its
 * type is skipped (it keeps its default) instead of failing the whole reply. A bean that arrives
 * as something other than an object reads as null.
 */
public class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Supplied by the caller: makes new instances, turns field names into JSON names, and drops
     * excluded fields, which are then neither read nor written.
     */
    private final ConstructorConstructor constructorConstructor;
    private final FieldNamingStrategy fieldNamingPolicy;
    private final Excluder excluder;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
                                        FieldNamingStrategy fieldNamingPolicy, Excluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        // JDK types, maps, enums, arrays and abstract types are left to Gson's own adapters.
        if (raw.isPrimitive() || raw.isArray() || raw.isEnum() || Modifier.isAbstract(raw.getModifiers())
                || raw.getName().startsWith("java") || Map.class.isAssignableFrom(raw)) {
            // Returning null tells Gson to try its next factory for this type.
            return null;
        }
        Map<String, Field> fields = new LinkedHashMap<>();
        Map<String, TypeAdapter<Object>> adapters = new LinkedHashMap<>();
        Type t = type.getType();
        // Walks from the class up to Object. t follows the generic form of each superclass so that
        // fields typed by a type variable resolve; for example, a field T data in Base<T> reads as
        // String when the class extends Base<String>.
        for (Class<?> c = raw; c != Object.class; c = TypeToken.get(t).getRawType()) {
            for (Field field : c.getDeclaredFields()) {
                if (excluder.excludeField(field, false)) {
                    continue;
                }
                field.setAccessible(true);
                SerializedName sn = field.getAnnotation(SerializedName.class);
                String name = sn != null ? sn.value() : fieldNamingPolicy.translateName(field);
                // Subclass fields are visited first; a superclass field with the same JSON name
                // replaces that entry in both maps.
                fields.put(name, field);
                adapters.put(name, (TypeAdapter<Object>) gson.getAdapter(TypeToken.get($Gson$Types.resolve(t, c, field.getGenericType()))));
            }
            t = $Gson$Types.resolve(t, c, c.getGenericSuperclass());
        }
        return new Adapter<>(constructorConstructor.get(type), fields, adapters);
    }

    private static final class Adapter<T> extends TypeAdapter<T> {
        private final ObjectConstructor<T> constructor;
        private final Map<String, Field> fields;
        private final Map<String, TypeAdapter<Object>> adapters;

        Adapter(ObjectConstructor<T> constructor, Map<String, Field> fields, Map<String, TypeAdapter<Object>> adapters) {
            this.constructor = constructor;
            this.fields = fields;
            this.adapters = adapters;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            // An array, string, number or null where an object is expected is consumed, so the
            // reader stays in step with the enclosing JSON.
            if (in.peek() != JsonToken.BEGIN_OBJECT) {
                in.skipValue();
                return null;
            }
            T instance = constructor.construct();
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // Keys with no matching field, excluded ones included, are skipped. Fields absent
                // from the JSON keep whatever the constructor left in them.
                if (!fields.containsKey(name)) {
                    in.skipValue();
                    continue;
                }
                // The value is read whole first, so a mismatch cannot leave the reader mid-value.
                JsonElement value = Streams.parse(in);
                try {
                    // The field's adapter parses the tree. If it throws, for example on an object
                    // where a number is expected, the field is left unchanged and the next key is
                    // read.
                    fields.get(name).set(instance, adapters.get(name).fromJsonTree(value));
                } catch (Exception e) {
                    // 类型不匹配，只跳过该字段
                }
            }
            in.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            try {
                // Every collected field is written under its JSON name in map order, with subclass
                // fields before superclass fields.
                for (Map.Entry<String, Field> entry : fields.entrySet()) {
                    out.name(entry.getKey());
                    adapters.get(entry.getKey()).write(out, entry.getValue().get(value));
                }
            } catch (IllegalAccessException e) {
                // setAccessible already ran in create, so an access failure is treated as a broken
                // assumption rather than an I/O error.
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }
}
