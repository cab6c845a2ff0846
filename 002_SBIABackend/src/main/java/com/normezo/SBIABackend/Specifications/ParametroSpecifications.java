/*
 * Builds a JPA filter over Params that matches idtabla and valor by substring, applying only the
 * criteria that were actually supplied.
 */
package com.normezo.SBIABackend.Specifications;

import com.normezo.SBIABackend.security.entity.Params;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;

public class ParametroSpecifications {
    public static Specification<Params> conCriterio(String idtabla, String valor) {
        // The intersection cast with Serializable makes the returned lambda serializable as well
        // as a Specification.
        return (Specification<Params> & Serializable) (root, query, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();

            if (idtabla != null && !idtabla.isEmpty()) {
                predicates.add(criteriaBuilder.like(root.get("idtabla"), "%" + idtabla + "%"));
            }

            if (valor != null && !valor.isEmpty()) {
                predicates.add(criteriaBuilder.like(root.get("valor"), "%" + valor + "%"));
            }

            // Joins the collected conditions with AND; when both arguments are null or empty the
            // array is empty and the conjunction matches every Params row.
            return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
        };
    }
}
