package com.normezo.SBIABackend.utils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class HttpReqRespUtils {

    /** Headers a proxy puts the caller's address in, in the order they are tried. */
    private static final String[] IP_HEADER_CANDIDATES = {
        "X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP", "HTTP_X_FORWARDED_FOR",
        "HTTP_CLIENT_IP", "X-Real-IP"
    };

    /**
     * The address of the caller of the current request: the first address of a proxy header when
     * one is set, else the remote address; "0.0.0.0" outside a request.
     */
    public static String getClientIpAddressIfServletRequestExist() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (!(attributes instanceof ServletRequestAttributes)) {
            return "0.0.0.0";
        }
        HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
        for (String header : IP_HEADER_CANDIDATES) {
            String ipList = request.getHeader(header);
            if (ipList != null && !ipList.isEmpty() && !"unknown".equalsIgnoreCase(ipList)) {
                return ipList.split(",")[0].trim();
            }
        }
        return request.getRemoteAddr();
    }
}
