/*
 * Builds a JPA filter on Parametros that matches idtabla and valor as substrings, ignoring any
 * value given as null or empty.
 */
package com.normezo.SBIABackend.Specifications;

import com.normezo.SBIABackend.entity.Parametros;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;

public class ParametroSpecifications {

    public static Specification<Parametros> conCriterio(String idtabla, String valor) {
        // The Serializable cast lets the lambda be serialized. Each value becomes a LIKE with
        // wildcards on both sides, so idtabla "EST" gives "%EST%". The predicates are joined with
        // AND, and an empty list yields a conjunction that matches every row.
        return (Specification<Parametros> & Serializable) (root, query, criteriaBuilder) -> {
            List<Predicate> predicados = new ArrayList<>();

            if (idtabla != null && !idtabla.isEmpty()) {
                predicados.add(criteriaBuilder.like(root.get("idtabla"), "%" + idtabla + "%"));
            }

            if (valor != null && !valor.isEmpty()) {
                predicados.add(criteriaBuilder.like(root.get("valor"), "%" + valor + "%"));
            }

            return criteriaBuilder.and(predicados.toArray(new Predicate[0]));
        };
    }
}
