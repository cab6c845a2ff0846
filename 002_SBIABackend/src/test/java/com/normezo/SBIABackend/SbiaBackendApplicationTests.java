/*
 * Starts the full Spring application context, and the test passes when it loads without error.
 */
package com.normezo.SBIABackend;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class SbiaBackendApplicationTests {

	@Test
	void contextLoads() {
	}

}
