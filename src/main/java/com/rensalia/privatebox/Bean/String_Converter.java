/*
 * A greenDAO property converter between a list of strings and a text column, encoded as Gson JSON;
 * ImgBeanDao uses it for STR_LIST.
 */
package com.rensalia.privatebox.Bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a List<String> as Gson JSON text. A null or empty column or unparsable JSON reads back
 * as an empty list.
 */
public class String_Converter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        try {
            if (databaseValue == null || databaseValue.isEmpty()) {
                return new ArrayList<>();
            } else {
                // The TypeToken subclass keeps the List<String> element type for Gson at runtime.
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                return new Gson().fromJson(databaseValue, listType);
            }
        } catch (Exception e) {
            // Any parse failure yields an empty list rather than an exception.
            return new ArrayList<>();
        }

    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        // Null and empty lists both turn into "", so after a round trip both read back as an empty
        // list.
        if (entityProperty == null || entityProperty.size() == 0) {
            return "";
        } else {
            return new Gson().toJson(entityProperty);
        }
    }
}
