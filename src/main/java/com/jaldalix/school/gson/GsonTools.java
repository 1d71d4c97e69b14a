package com.jaldalix.school.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Lenient adapters for MGson.
 */
public class GsonTools {

    /**
     * Skips the current value, nested content included.
     */
    public static void readObject(JsonReader in) throws IOException {
        in.skipValue();
    }

    /**
     * 字符串兼容：numbers and booleans read as their text, an object or array as its JSON text.
     */
    public static TypeAdapter<String> stringTypeAdapter() {
        return new TypeAdapter<String>() {
            @Override
            public String read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                if (token == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                } else if (token == JsonToken.BOOLEAN) {
                    // true reads as "true".
                    return Boolean.toString(in.nextBoolean());
                } else if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                    // For example, {"a":1} reads as the compact string {"a":1}.
                    return Streams.parse(in).toString();
                }
                // A NUMBER token comes back as its literal text, so 1.50 stays "1.50".
                return in.nextString();
            }

            @Override
            public void write(JsonWriter out, String value) throws IOException {
                out.value(value);
            }
        };
    }

    /**
     * 数字兼容：numbers may come as numbers or numeric strings; anything else (an empty string, an
     * object) reads as null, which leaves a primitive field at 0.
     * kind: 0 int, 1 short, 2 long, 3 double, 4 float.
     */
    public static TypeAdapter<Number> longAdapter(final int kind) {
        return new TypeAdapter<Number>() {
            @Override
            public Number read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                if (token != JsonToken.NUMBER && token != JsonToken.STRING) {
                    in.skipValue();
                    return null;
                }
                BigDecimal number;
                try {
                    // trim accepts " 12 ", while "", "abc" or "12a" give null. BigDecimal also
                    // takes forms like "1e3".
                    number = new BigDecimal(in.nextString().trim());
                } catch (NumberFormatException e) {
                    return null;
                }
                switch (kind) {
                    case 0:
                        // Fractions are cut toward zero ("12.7" gives 12). Out-of-range values
                        // keep only their low bits, so "2147483648" reads as -2147483648.
                        return number.intValue();
                    case 1:
                        return number.shortValue();
                    case 2:
                        return number.longValue();
                    case 3:
                        return number.doubleValue();
                    default:
                        // Any kind above 3 reads as float.
                        return number.floatValue();
                }
            }

            @Override
            public void write(JsonWriter out, Number value) throws IOException {
                out.value(value);
            }
        };
    }
}
