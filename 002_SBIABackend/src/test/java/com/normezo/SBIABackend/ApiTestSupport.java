/*
 * Every request helper sends the token held in sessionid as a Bearer header. logIn refreshes that
 * token before each test, so a test that logs in as someone else changes it only until the next
 * test starts. Replies are read back as Jackson trees, and the JdbcTemplate lets tests set up and
 * check rows directly.
 */
package com.normezo.SBIABackend;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Base of the API tests: the started application against PostgreSQL, called through MockMvc as
 * the seeded administrator, logged in afresh before each test.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTestSupport {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    protected final ObjectMapper json = new ObjectMapper();

    protected String sessionid;

    @BeforeEach
    void logIn() throws Exception {
        // The reply's sessionid field is taken as the token; a reply without it gives a null node
        // and asText fails, so the test stops before its own steps.
        sessionid = login("admin", "Admin123*").get("sessionid").asText();
    }

    protected JsonNode login(String usr, String pwd) throws Exception {
        // The status of the login reply isn't checked here; callers read the fields they need from
        // the parsed body.
        String body = mvc.perform(post("/security/login").contentType(MediaType.APPLICATION_JSON)
                .content("{\"usr\":\"" + usr + "\",\"pwd\":\"" + pwd + "\"}")).andReturn().getResponse().getContentAsString();
        return json.readTree(body);
    }

    protected ResultActions apiGet(String path) throws Exception {
        return mvc.perform(get(path).header("Authorization", "Bearer " + sessionid));
    }

    protected ResultActions apiPost(String path, String body) throws Exception {
        return mvc.perform(post(path).header("Authorization", "Bearer " + sessionid)
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    protected ResultActions apiDelete(String path) throws Exception {
        return mvc.perform(delete(path).header("Authorization", "Bearer " + sessionid));
    }

    /** Inserts a row the test needs and gives its id. */
    protected int row(String sql, Object... args) {
        // The statement must be an INSERT into a table with an id column and without its own
        // RETURNING clause; PostgreSQL then gives back the new row's id.
        return jdbc.queryForObject(sql + " RETURNING id", Integer.class, args);
    }

    /** The JSON body of a call. */
    protected JsonNode body(ResultActions result) throws Exception {
        // Reads the reply as text and parses it, so it works on a call whether or not expectations
        // were already chained to it.
        return json.readTree(result.andReturn().getResponse().getContentAsString());
    }
}
