package com.huawei.hihealthkit;

import android.util.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Health kit's query option (no registry serves the kit); only its detail-data
 * parser (a_2, the obfuscated name of the kit build the app was made with) is used: it turns a
 * record's detail_data text, a JSON array of numbers, into a list.
 */
public class HiHealthDataQueryOption {
    public static final class a_2 {
        private a_2() {
        }

        public static List<Double> a(String detail) throws IOException {
            List<Double> values = new ArrayList<>();
            try (JsonReader reader = new JsonReader(new StringReader(detail))) {
                reader.beginArray();
                while (reader.hasNext()) {
                    values.add(reader.nextDouble());
                }
                reader.endArray();
            } catch (IllegalStateException | NumberFormatException e) {
                throw new IOException("detail data is not a list of numbers: " + detail, e);
            }
            return values;
        }
    }
}
