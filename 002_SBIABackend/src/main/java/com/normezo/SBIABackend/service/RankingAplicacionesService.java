/*
 * Returns the option lists used by the application ranking. One native query per parameter reads
 * the APPS_TYPE or APPS_YESNO JSON array from main.params, one row per array element. Each
 * element's dsc and value strings are copied into a DTO, and both lists go into a single
 * RankingAplicacionesResponseDto whose first three fields are null.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.AppTypeDto;
import com.normezo.SBIABackend.dto.AppyesnoDto;
import com.normezo.SBIABackend.dto.RankingAplicacionesRequestDto;
import com.normezo.SBIABackend.dto.RankingAplicacionesResponseDto;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RankingAplicacionesService {

	Logger logger = LoggerFactory.getLogger(RankingAplicacionesService.class);

	@PersistenceContext
	private EntityManager entityManager;

	public List<RankingAplicacionesResponseDto> getRanking (RankingAplicacionesRequestDto ranking) {
	List<RankingAplicacionesResponseDto> listado = new ArrayList<>();
	AppTypeDto appTypeDto = new AppTypeDto();
	AppyesnoDto appTypeYesNoDto = new AppyesnoDto();
	List<AppTypeDto> tipoAppList = new ArrayList<>();
	List<AppyesnoDto> tipoAppYesnoList = new ArrayList<>();

	// Each row is one array element, cast back to text so org.json can parse it.
	String QueryTypes = 
	"SELECT CAST(elem AS TEXT) " +
	"\tFROM main.params pa, " +
	"\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " +
	"\tWHERE pa.paramname = 'APPS_TYPE' ";
	String QueryAppyesno = 
	"SELECT CAST(elem AS TEXT) " +
	"\tFROM main.params pa, " +
	"\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " +
	"\tWHERE pa.paramname = 'APPS_YESNO' ";

	Query query3 = entityManager.createNativeQuery(QueryTypes);
    List<Object[]> resultadosTypes = query3.getResultList();
	String jsonStringTipo = "";
	if(resultadosTypes.size() > 0) {
		// A single-column native query returns each row as the bare value rather than an array, so
		// elements are read as Object and cast to String.
		for ( Object tipos : resultadosTypes) {
						
			jsonStringTipo = (String) tipos;
			JSONObject jsonObject = new JSONObject(jsonStringTipo);
			// getString throws JSONException when a key is missing or not a string. Nothing here
			// catches it, so it reaches the caller.
			String dsc = jsonObject.getString("dsc");
			String value = jsonObject.getString("value");
			
			appTypeDto.setDsc(dsc);
			appTypeDto.setValue(value);

			tipoAppList.add(appTypeDto);
			// A new DTO per element keeps list entries from sharing one object.
			appTypeDto = new AppTypeDto();
		}
	}

String QueryTypes2 = 
"SELECT CAST(elem AS TEXT) " +
"\tFROM main.params pa, " +
"\tjsonb_array_elements(CAST(pa.value AS jsonb)) AS elem " +
"\tWHERE pa.paramname = 'APPS_YESNO' ";

Query query4 = entityManager.createNativeQuery(QueryTypes2);
	List<Object[]> resultadosTypes2 = query4.getResultList();
	String jsonStringTipo2 = "";
	if(resultadosTypes2.size() > 0) {
		for ( Object tipos2 : resultadosTypes2) {
						
			jsonStringTipo2 = (String) tipos2;
			JSONObject jsonObject2 = new JSONObject(jsonStringTipo2);
			String dsc = jsonObject2.getString("dsc");
			String value = jsonObject2.getString("value");
			
			appTypeYesNoDto.setDsc(dsc);
			appTypeYesNoDto.setValue(value);

			tipoAppYesnoList.add(appTypeYesNoDto);
			appTypeYesNoDto = new AppyesnoDto();
		}
	}
	// The list always has one element, and if a parameter is absent its list is empty.
	listado.add(new RankingAplicacionesResponseDto(null, null, null, tipoAppList, tipoAppYesnoList));
	
	return listado;
	}
	
}
