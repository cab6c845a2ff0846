package com.normezo.SBIABackend.security.service;

import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SecurityService {

    @Autowired
    UsersRepository usersRepository;

    @Autowired
    ParamsRepository paramsRepository;

    /**
     * "" when the session is over (validthru is missing or before now). Otherwise the session
     * slides: it is valid for SESSION_DURATION minutes from now, stored on the user, and that new
     * expiry is returned as "yyyy-MM-dd HH:mm".
     */
    public String consultarSessionActiva(Date validthru, Date now, int userid) {
        if (validthru == null || validthru.before(now)) {
            return "";
        }
        Date expiry = nuevaExpiracion(now);
        usersRepository.updateValidthru(userid, expiry);
        return formatoExpiracion(expiry);
    }

    /** The end of a session that starts or slides at now: SESSION_DURATION minutes later. */
    public Date nuevaExpiracion(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.MINUTE, Integer.parseInt(paramsRepository.findByParamname("SESSION_DURATION").get().getValue()));
        return calendar.getTime();
    }

    /** An expiry as the replies show it, "yyyy-MM-dd HH:mm". */
    public String formatoExpiracion(Date expiry) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(expiry);
    }
}
