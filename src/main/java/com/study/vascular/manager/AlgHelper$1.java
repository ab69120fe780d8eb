/*
 * Gson TypeToken that captures the generic type List<InputDataOneSec> for deserialization.
 */
package com.study.vascular.manager;

import com.example.createvascularalg.bean.InputDataOneSec;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AlgHelper$1 extends TypeToken<List<InputDataOneSec>> {
}
