package com.normezo.SBIABackend.security.service;

import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.entity.Audit;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.MailPreparationException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;

@Service
public class UsersService {

    @Autowired
    UsersRepository usersRepository;

    @Autowired
    AuditRepository auditRepository;

    @Autowired
    ParamsRepository paramsRepository;

    @Autowired
    JavaMailSender mailSender;

    /** Writes one main.audit row. */
    public void registrarAuditSesion(AuditRequestDto auditDto) {
        auditRepository.save(new Audit(auditDto.getCreatedat(), auditDto.getModule(), auditDto.getDesc(),
                auditDto.getIpaddr(), auditDto.getUserref()));
    }

    /**
     * "NOOK" when the text holds a character that is neither a letter, a digit, a space nor one
     * of the TEXTBOX_ALLOWED symbols; "OK" otherwise, also for a missing text.
     */
    public String verificarCaracteresValidosConRegex(String text) {
        if (text == null) {
            return "OK";
        }
        String allowed = paramsRepository.findByParamname("TEXTBOX_ALLOWED").get().getValue();
        String regex = "[\\p{L}\\p{M}\\p{N}\\s" + (allowed == null ? "" : allowed.replaceAll("([\\\\\\[\\]^&-])", "\\\\$1")) + "]*";
        return text.matches(regex) ? "OK" : "NOOK";
    }

    public String eliminarAcentosService(String text) {
        return ParamsService.quitarAcentosJava(text);
    }

    public Users addIdUsers(Users users) {
        return usersRepository.save(users);
    }

    public Users getUsersByid(int id) {
        return usersRepository.findById(id).get();
    }

    /**
     * The HTML body of the mail that invites a user to set a password: the logo, the greeting,
     * the link to follow and the rules the password must meet.
     */
    public String ArmarBodySendMailUser(String logo, String name, String saludo, String url, String accion,
            String minlongitud, String cantMayusculas, String cantMinusculas, String cantSimbolos, String simbolospermi) {
        return "<html><body>"
                + "<img src=\"" + logo + "\" alt=\"logo\"/>"
                + "<p>" + saludo + " " + name + ",</p>"
                + "<p><a href=\"" + url + "\">" + accion + "</a></p>"
                + "<p>La clave debe tener al menos " + minlongitud + " caracteres, " + cantMayusculas + " mayúsculas, "
                + cantMinusculas + " minúsculas y " + cantSimbolos + " símbolos entre " + simbolospermi + "</p>"
                + "</body></html>";
    }

    /** Sends an HTML mail through the SMTP host of the settings. */
    public void sendEmail(String to, String body, String subject) {
        MimeMessage message = mailSender.createMimeMessage();
        try {
            MimeMessageHelper helper = new MimeMessageHelper(message, "UTF-8");
            message.setFrom();
            helper.setTo(to);
            helper.setSubject(subject);
            helper.setText(body, true);
        } catch (MessagingException e) {
            throw new MailPreparationException(e);
        }
        mailSender.send(message);
    }
}
