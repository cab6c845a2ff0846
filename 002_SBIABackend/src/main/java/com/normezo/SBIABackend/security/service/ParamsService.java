package com.normezo.SBIABackend.security.service;

import com.normezo.SBIABackend.security.entity.Params;
import com.normezo.SBIABackend.security.repository.ParamsRepository;

import java.text.Normalizer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParamsService {

    @Autowired
    ParamsRepository paramsRepository;

    /**
     * The quantity in minutes: qty times the filter of the EVALPROC_PERIOD entry whose value is
     * the period (1440 for days, 60 for hours, 1 for minutes). An unknown period gives 0.
     */
    public int converttoMinute(String period, int qty) {
        JSONArray periods = new JSONArray(paramsRepository.findByParamname("EVALPROC_PERIOD").get().getValue());
        for (int i = 0; i < periods.length(); i++) {
            JSONObject entry = periods.getJSONObject(i);
            if (entry.optString("value").equals(period)) {
                return qty * Integer.parseInt(entry.optString("filter", "1"));
            }
        }
        return 0;
    }

    public Params getParamsByid(int id) {
        return paramsRepository.findById(id).get();
    }

    public boolean existsById(int id) {
        return paramsRepository.existsById(id);
    }

    public Params addIdParams(Params params) {
        return paramsRepository.save(params);
    }

    /** The text without accents or other combining marks: "Órgano" gives "Organo". */
    public static String quitarAcentosJava(String text) {
        if (text == null) {
            return null;
        }
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
