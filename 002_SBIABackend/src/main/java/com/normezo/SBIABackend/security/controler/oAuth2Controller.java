/*
 * Declares a GET handler for /login that returns the fixed text held in var. The Authorization
 * header it reads, the current date and the formatter it builds have no effect on what it returns.
 * The method declares ParseException, but nothing in its body throws it.
 */
package com.normezo.SBIABackend.security.controler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

public class oAuth2Controller {

    @GetMapping("/login")
    public String btenerUnoApplications(HttpServletRequest request, @PathVariable("applicationid") final Integer applicationid) throws ParseException {
        HttpStatus estatus = HttpStatus.FORBIDDEN;
        String var = "Hoa Mundo";
        String sessionid = request.getHeader("Authorization");
        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return var;

    }
}
