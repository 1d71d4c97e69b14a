/*
 * Builds the app's lenient Gson by registering, on a fresh GsonBuilder, adapters from GsonTools
 * for String and the numeric primitives with their boxed types, plus the reflective and collection
 * factories from this package. The builder's private instanceCreators map is read by reflection so
 * both factories build objects through a ConstructorConstructor backed by the builder's own
 * creators. A new Gson is created on every call.
 */
package com.jaldalix.school.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.TypeAdapters;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

public class MGson {
    /**
     * Creates a new Gson instance with lenient type adapters.
     * 创建兼容接口数据类型的gson解析器
     */
    public static Gson newGson() {
        final GsonBuilder builder = new GsonBuilder();
        final Class<?> builderCls = builder.getClass();
        try {
            // Looks up a private GsonBuilder field by name. If the lookup, access or cast fails,
            // the exception is printed, none of the registrations below run, and the Gson returned
            // uses only default adapters.
            final Field field = builderCls.getDeclaredField("instanceCreators");
            field.setAccessible(true);
            // Field.get returns the builder's own map, not a copy; no instance creators are
            // registered on this builder, so the map stays empty.
            final Map<Type, InstanceCreator<?>> instanceCreators = (Map<Type, InstanceCreator<?>>) field.get(builder);
            //字符串兼容
            builder.registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, GsonTools.stringTypeAdapter()));
            //int型接口兼容
            builder.registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, GsonTools.longAdapter(0)));
            //short型接口兼容
            builder.registerTypeAdapterFactory(TypeAdapters.newFactory(short.class, Short.class, GsonTools.longAdapter(1)));
            //long型接口兼容
            builder.registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, GsonTools.longAdapter(2)));
            //double型接口兼容
            builder.registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, GsonTools.longAdapter(3)));
            //float型接口兼容
            builder.registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, GsonTools.longAdapter(4)));
            //实体类兼容 类型不匹配，只有部分字段解析
            builder.registerTypeAdapterFactory(new ReflectiveTypeAdapterFactory(new ConstructorConstructor(instanceCreators), FieldNamingPolicy.IDENTITY, Excluder.DEFAULT));
            //数组接口兼容 解析字符串是数组，服务器返回是对象{}时，返回一个空的数组类型
            builder.registerTypeAdapterFactory(new CollectionTypeAdapterFactory(new ConstructorConstructor(instanceCreators)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even after a reflection failure, so a Gson is still returned.
        return builder.create();
    }
}
