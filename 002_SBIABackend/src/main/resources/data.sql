-- ==== Sessions and security ====
-- Every privilege id the code checks: the last digit tells the action (0 view, 1 update, 2 add, 3 delete)
INSERT INTO main.privileges (id, grp, name, crud, ord)
SELECT v, 'G' || (v / 10 * 10), 'Privilegio ' || v, v % 10, v
FROM unnest(ARRAY[100,101,102,103,105,110,111,112,113,120,121,122,123,200,201,202,203,210,211,212,213,
  220,221,222,223,300,301,302,303,310,311,312,313,314,320,321,322,323,340,341,342,343,350,351,352,353,
  360,361,362,363,400,401,402,403,410,411,412,413,420,421,422,423,430,431,432,433,440,441,442,443,450,451,452,453,
  460,461,462,463,470,471,472,473,480,481,482,483,490,491,492,493,495,496,497,498,500,510,530,540,550,560,
  610,611,620,621,622,623,630,631,632,633,700,800,801,802,803,810,811,812,813,820,821,822,823,824,825,826,827,828]) AS v
ON CONFLICT DO NOTHING;

-- The administrator role and user (password Admin123*)
INSERT INTO main.roles (name, entrypoint) VALUES ('ADMIN', 'home') ON CONFLICT DO NOTHING;
INSERT INTO main.users (name, usr, email, pwd, status, rolid)
SELECT 'Administrador', 'admin', 'admin@localhost', '$2a$10$8cSubbpa4HGNtVuO9rhmJ.PESQCEOEUuSX9MBX3c2ojVK3nslrdAG', 1, r.id
FROM main.roles r WHERE r.name = 'ADMIN'
ON CONFLICT DO NOTHING;

INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES
  ('SESSION_DURATION', 'Seguridad', 'Duración de la sesión', 'number', '30', 'Minutos'),
  ('PWD_MINLENGTH', 'Seguridad', 'Longitud mínima de la clave', 'number', '8', ''),
  ('PWD_UPPERCASE', 'Seguridad', 'Mayúsculas en la clave', 'number', '1', ''),
  ('PWD_LOWERCASE', 'Seguridad', 'Minúsculas en la clave', 'number', '1', ''),
  ('PWD_SYMBOLS', 'Seguridad', 'Símbolos en la clave', 'number', '1', ''),
  ('PWD_ALLOWEDSYM', 'Seguridad', 'Símbolos permitidos en la clave', 'text', '*#$%&!?', ''),
  ('NICK_ALLOWEDSYM', 'Seguridad', 'Caracteres permitidos en el usuario', 'text', 'abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789._-', ''),
  ('TEXTBOX_ALLOWED', 'Seguridad', 'Símbolos permitidos en los textos', 'text', '.,:_-()/#&@?!%', ''),
  ('EVALPROC_PERIOD', 'Evaluación', 'Períodos', 'list',
   '[{"value":"1","dsc":"Días","filter":"1440"},{"value":"2","dsc":"Horas","filter":"60"},{"value":"3","dsc":"Minutos","filter":"1"}]', '')
ON CONFLICT DO NOTHING;

INSERT INTO main.menu (id, dsc, content, father, ord, privilegeid) VALUES
  (1, 'Organización', NULL, NULL, 1, 110),
  (2, 'Unidades', 'units', 1, 2, 110),
  (3, 'Trabajadores', 'workers', 1, 3, 120),
  (4, 'Seguridad', NULL, NULL, 4, 800),
  (5, 'Usuarios', 'users', 4, 5, 800)
ON CONFLICT DO NOTHING;

INSERT INTO original_data.parametros_seguridad (id_parseg, maximo_intentos_fallidos, minima_longitud_clave, dias_validez_clave, tiempo_inactividad)
VALUES (1, 3, 8, 90, 30) ON CONFLICT DO NOTHING;
-- ==== Campaigns and unit evaluations ====
-- Campaigns whose end date is this many days away or fewer are shown yellow in the list
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES
  ('CAMPAIGN_EXP_DAYS', 'Campañas', 'Días de aviso de vencimiento de la campaña', 'number', '15', 'Días')
ON CONFLICT DO NOTHING;
-- ==== Operation lines, channels, service offers, suppliers and applications ====
-- Params read by the operation lines, channels, service offers, suppliers and applications jobs
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('EVALPROC_YESNO', 'Evaluación', 'Sí/No', 'list', '[{"value":"1","dsc":"Sí"},{"value":"2","dsc":"No"}]', 'Respuestas Sí/No') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('CHANNEL_TYPE', 'Canales', 'Tipos de canal', 'list', '[{"value":"1","dsc":"Presencial"},{"value":"2","dsc":"Digital"},{"value":"3","dsc":"Telefónico"}]', 'Tipos de canal') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('SUPPLIER_TYPE', 'Proveedores', 'Tipos de proveedor', 'list', '[{"value":"1","dsc":"Tecnológico"},{"value":"2","dsc":"Servicios"},{"value":"3","dsc":"Insumos"}]', 'Tipos de proveedor') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('SUPPLIER_LINES', 'Proveedores', 'Líneas de soporte', 'list', '[{"value":"1","dsc":"Primera línea"},{"value":"2","dsc":"Segunda línea"},{"value":"3","dsc":"Tercera línea"}]', 'Líneas de soporte del proveedor') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('RELATEDCOMPANY_YESNO', 'Proveedores', 'Empresa relacionada', 'list', '[{"value":"1","dsc":"Sí"},{"value":"2","dsc":"No"}]', 'Proveedor es empresa relacionada') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('DATAPROCESS_YESNO', 'Proveedores', 'Procesa datos', 'list', '[{"value":"1","dsc":"Sí"},{"value":"2","dsc":"No"}]', 'Proveedor procesa datos') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('BCPDRP_YESNO', 'Proveedores', 'Tiene BCP/DRP', 'list', '[{"value":"1","dsc":"Sí"},{"value":"2","dsc":"No"}]', 'Proveedor tiene BCP/DRP') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('APPS_TYPE', 'Aplicaciones', 'Tipos de aplicación', 'list', '[{"value":"1","dsc":"Core"},{"value":"2","dsc":"Soporte"},{"value":"3","dsc":"Ofimática"}]', 'Tipos de aplicación') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('APPS_YESNO', 'Aplicaciones', 'DRP probado', 'list', '[{"value":"1","dsc":"Sí"},{"value":"2","dsc":"No"}]', 'DRP de la aplicación probado') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('APPS_TESTTYPE', 'Aplicaciones', 'Tipos de prueba', 'list', '[{"value":"1","dsc":"Unitaria"},{"value":"2","dsc":"General"},{"value":"3","dsc":"Full Day"}]', 'Tipos de prueba DRP') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('APPS_TESTRESULT', 'Aplicaciones', 'Resultados de prueba', 'list', '[{"value":"1","dsc":"Exitoso"},{"value":"2","dsc":"Parcial"},{"value":"3","dsc":"Fallido"}]', 'Resultados de prueba DRP') ON CONFLICT DO NOTHING;
-- ==== The 001 catalogues and evaluations ====
-- Parameter rows the 001 jobs read by idtabla and valor (labels of the stored codes)
INSERT INTO main.parametros (id_parametros, idtabla, nombre, valor, activo, usuario, fecha_registro) VALUES
  (1301, 'ESTATUS', 'Activo', '1', 1, 'admin', now()),
  (1302, 'ESTATUS', 'Inactivo', '2', 1, 'admin', now()),
  (1303, 'TIPOCLASIFICACION', 'Negocio', '1', 1, 'admin', now()),
  (1304, 'TIPOCLASIFICACION', 'Soporte', '2', 1, 'admin', now()),
  (1305, 'TIPOCOMPONENTE', 'Hardware', '1', 1, 'admin', now()),
  (1306, 'TIPOCOMPONENTE', 'Software', '2', 1, 'admin', now()),
  (1307, 'TIPOCOMPONENTE', 'Comunicaciones', '3', 1, 'admin', now()),
  (1308, 'TIPOCANAL', 'Presencial', '1', 1, 'admin', now()),
  (1309, 'TIPOCANAL', 'Digital', '2', 1, 'admin', now()),
  (1310, 'TIPOCANAL', 'Telefónico', '3', 1, 'admin', now()),
  (1311, 'TIPOPROCESO', 'Estratégico', '1', 1, 'admin', now()),
  (1312, 'TIPOPROCESO', 'Operativo', '2', 1, 'admin', now()),
  (1313, 'TIPOPROCESO', 'Soporte', '3', 1, 'admin', now()),
  (1314, 'PROCESOREMOTO', 'Sí', '1', 1, 'admin', now()),
  (1315, 'PROCESOREMOTO', 'No', '2', 1, 'admin', now()),
  (1316, 'ESTADO', 'Abierta', '1', 1, 'admin', now()),
  (1317, 'ESTADO', 'Cerrada', '2', 1, 'admin', now()),
  (1318, 'MEDIDARTO', 'Días', '1', 1, 'admin', now()),
  (1319, 'MEDIDARTO', 'Horas', '2', 1, 'admin', now()),
  (1320, 'MEDIDARTO', 'Minutos', '3', 1, 'admin', now()),
  (1321, 'PROCESOREQUERIDO', 'Sí', '1', 1, 'admin', now()),
  (1322, 'PROCESOREQUERIDO', 'No', '2', 1, 'admin', now()),
  (1323, 'TIPOPROVEEDORES', 'Tecnológico', '1', 1, 'admin', now()),
  (1324, 'TIPOPROVEEDORES', 'Servicios', '2', 1, 'admin', now()),
  (1325, 'TIPOPROVEEDORES', 'Insumos', '3', 1, 'admin', now()),
  (1326, 'SOPORTA', 'Sí', '1', 1, 'admin', now()),
  (1327, 'SOPORTA', 'No', '2', 1, 'admin', now()),
  (1328, 'EMPRELACIONADO', 'Sí', '1', 1, 'admin', now()),
  (1329, 'EMPRELACIONADO', 'No', '2', 1, 'admin', now()),
  (1330, 'POSEECONTRAPROVEE', 'Sí', '1', 1, 'admin', now()),
  (1331, 'POSEECONTRAPROVEE', 'No', '2', 1, 'admin', now()),
  (1332, 'SOPORTASOL', 'Sí', '1', 1, 'admin', now()),
  (1333, 'SOPORTASOL', 'No', '2', 1, 'admin', now()),
  (1334, 'PROCESADATOS', 'Sí', '1', 1, 'admin', now()),
  (1335, 'PROCESADATOS', 'No', '2', 1, 'admin', now()),
  (1336, 'POSEEBCP', 'Sí', '1', 1, 'admin', now()),
  (1337, 'POSEEBCP', 'No', '2', 1, 'admin', now())
ON CONFLICT DO NOTHING;
-- The identity counter moves past the seeded ids
SELECT setval(pg_get_serial_sequence('main.parametros', 'id_parametros'), (SELECT MAX(id_parametros) FROM main.parametros));
-- ==== Users, roles, privileges, params and BIA roles ====
INSERT INTO main.opciondebia (opcion) VALUES ('UNIDADES'), ('PROCESOS'), ('EVALUACIONES'), ('REPORTES') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES
  ('ENTRY_POINT', 'Seguridad', 'Puntos de entrada de los roles', 'list',
   '[{"id":"home","name":"Inicio"},{"id":"units","name":"Unidades"},{"id":"users","name":"Usuarios"}]', '')
ON CONFLICT DO NOTHING;
-- ==== Organisation catalogue ====
-- Params read by the units, vice-presidencies, facilities and requesters jobs
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('UNIT_TYPE', 'Organización', 'Tipos de unidad', 'list', '[{"value":"1","dsc":"Negocio"},{"value":"2","dsc":"Soporte"},{"value":"3","dsc":"Control"}]', 'Tipos de unidad') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('FACILITY_TYPE', 'Instalaciones', 'Tipos de instalación', 'list', '[{"value":"1","dsc":"Sede principal"},{"value":"2","dsc":"Agencia"},{"value":"3","dsc":"Centro de datos"},{"value":"4","dsc":"Sitio alterno"}]', 'Tipos de instalación') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('FACILITY_YESNO', 'Instalaciones', 'Sí/No de instalaciones', 'list', '[{"value":"-1","dsc":"No sabe"},{"value":"1","dsc":"Sí"},{"value":"2","dsc":"No"}]', 'Respuestas de generador, respaldo de gas, UPS y propiedad') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('CERTIFICATION_TYPE', 'Instalaciones', 'Tipos de certificación', 'list', '[{"value":"1","dsc":"Ninguna"},{"value":"2","dsc":"Tier III"},{"value":"3","dsc":"ISO 22301"}]', 'Certificación de la instalación') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('REQUESTERS_TYPE', 'Entidades solicitantes', 'Tipos de entidad solicitante', 'list', '[{"value":"1","dsc":"Regulador"},{"value":"2","dsc":"Interno"}]', 'Tipos de entidad solicitante') ON CONFLICT DO NOTHING;
-- ==== Risk evaluations and follow-ups ====
-- Params of the risk evaluations and follow-ups: the sceneries, the probability and impact
-- scales, the mitigation kinds and the days an evaluation stays open after its end date
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES
  ('RISK_SCENERIES', 'Riesgos', 'Escenarios de riesgo', 'list',
   '[{"value":"1","dsc":"Indisponibilidad de personal"},{"value":"2","dsc":"Indisponibilidad de instalaciones"},{"value":"3","dsc":"Indisponibilidad tecnológica"},{"value":"4","dsc":"Indisponibilidad de proveedores"},{"value":"5","dsc":"Ciberataque"}]', ''),
  ('RISK_SCALEPROB', 'Riesgos', 'Escala de probabilidad', 'list',
   '[{"value":"1","dsc":"Muy baja","filter":"1"},{"value":"2","dsc":"Baja","filter":"2"},{"value":"3","dsc":"Media","filter":"3"},{"value":"4","dsc":"Alta","filter":"4"},{"value":"5","dsc":"Muy alta","filter":"5"}]', ''),
  ('RISK_SCALEIMPACT', 'Riesgos', 'Escala de impacto', 'list',
   '[{"value":"1","dsc":"Muy bajo","filter":"1"},{"value":"2","dsc":"Bajo","filter":"2"},{"value":"3","dsc":"Medio","filter":"3"},{"value":"4","dsc":"Alto","filter":"4"},{"value":"5","dsc":"Muy alto","filter":"5"}]', ''),
  ('RISK_MITIGATION', 'Riesgos', 'Tipos de mitigación', 'list',
   '[{"value":"1","dsc":"Mitigado"},{"value":"2","dsc":"Aceptado"},{"value":"3","dsc":"Transferido"},{"value":"4","dsc":"Evitado"}]', ''),
  ('RISK_EVALOPENLIMIT', 'Riesgos', 'Días para reabrir una evaluación de riesgo', 'number', '5', 'Días')
ON CONFLICT DO NOTHING;
-- ==== Strategies and coverage ====
-- Params read by the strategy and coverage jobs (issue 11)
-- STRATEGY_TYPE: 1 BCP (units and processes), 2 DRP (applications; needs privilege 314)
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('STRATEGY_TYPE', 'Estrategias', 'Tipos de estrategia', 'list', '[{"value":"1","dsc":"BCP"},{"value":"2","dsc":"DRP"}]', 'Tipos de estrategia') ON CONFLICT DO NOTHING;
-- STRATEGY_DEPENDENCY: the element a strategy detail points at
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('STRATEGY_DEPENDENCY', 'Estrategias', 'Dependencias de estrategia', 'list', '[{"value":"1","dsc":"Recursos"},{"value":"2","dsc":"Cargos"},{"value":"3","dsc":"Proveedores"},{"value":"4","dsc":"Localidades"},{"value":"5","dsc":"Aplicaciones"},{"value":"6","dsc":"Canales"}]', 'Dependencias de estrategia') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('COVERAGE_STATE', 'Cobertura', 'Estados de cobertura', 'list', '[{"value":"1","dsc":"Diseñada"},{"value":"2","dsc":"Implementada"},{"value":"3","dsc":"En Validación"},{"value":"4","dsc":"Certificada"}]', 'Estados de la cobertura') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('COVERAGE_LEVEL', 'Cobertura', 'Niveles de cobertura', 'list', '[{"value":"1","dsc":"Baja"},{"value":"2","dsc":"Media"},{"value":"3","dsc":"Alta"}]', 'Niveles de cobertura') ON CONFLICT DO NOTHING;
-- ==== Processes, external requirements, regulatory reports, instruments and risk factors ====
-- Params read by the processes, external requirements and regulatory reports jobs
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('PROCESS_TYPE', 'Procesos', 'Tipos de proceso', 'list', '[{"value":"1","dsc":"Estratégico"},{"value":"2","dsc":"Operativo"},{"value":"3","dsc":"Soporte"}]', 'Tipos de proceso') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('PROCESS_REMOTE', 'Procesos', 'Ejecución remota del proceso', 'list', '[{"value":"1","dsc":"Sí"},{"value":"2","dsc":"No"},{"value":"3","dsc":"Parcial"}]', 'Si el proceso puede ejecutarse en remoto') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('EXTERNALREQ_TERM', 'Entidades externas', 'Plazos de requerimientos externos', 'list', '[{"value":"1","dsc":"Inmediato"},{"value":"2","dsc":"24 horas"},{"value":"3","dsc":"Una semana"}]', 'Plazo de respuesta al requerimiento') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('REGREPORT_TYPE', 'Reportes regulatorios', 'Tipos de reporte regulatorio', 'list', '[{"value":"1","dsc":"Periódico"},{"value":"2","dsc":"Eventual"}]', 'Tipos de reporte regulatorio') ON CONFLICT DO NOTHING;
-- ==== Process evaluations ====
-- Params read by the process-evaluation jobs (impact, applications, suppliers, records, periods, inputs)
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('EVALPROC_SCALEIMPACT', 'Evaluación', 'Escala de impacto', 'list', '[{"value":"1","dsc":"Bajo"},{"value":"2","dsc":"Medio"},{"value":"3","dsc":"Alto"}]', 'Escala del impacto del proceso') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('EVALPROC_SCALEAPP', 'Evaluación', 'Escala de aplicaciones', 'list', '[{"value":"1","dsc":"Bajo"},{"value":"2","dsc":"Medio"},{"value":"3","dsc":"Alto"}]', 'Escala de las aplicaciones del proceso') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('EVALPROC_SCALESUP', 'Evaluación', 'Escala de proveedores y registros', 'list', '[{"value":"1","dsc":"Bajo"},{"value":"2","dsc":"Medio"},{"value":"3","dsc":"Alto"}]', 'Escala de proveedores y registros del proceso') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('EVALPROC_SCALEPER', 'Evaluación', 'Escala de períodos críticos', 'list', '[{"value":"1","dsc":"Bajo"},{"value":"2","dsc":"Medio"},{"value":"3","dsc":"Alto"}]', 'Escala de los períodos críticos') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('INPUT_TYPE', 'Evaluación', 'Tipos de insumo', 'list', '[{"value":"1","dsc":"Interno"},{"value":"2","dsc":"Externo"}]', 'Tipos de insumo del proceso') ON CONFLICT DO NOTHING;
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('RECORD_TYPE', 'Evaluación', 'Tipos de registro', 'list', '[{"value":"1","dsc":"Físico"},{"value":"2","dsc":"Digital"}]', 'Tipos de registro vital del proceso') ON CONFLICT DO NOTHING;
-- ==== Reports ====
-- REPORTS_RTOTEMP: the RTO bands of the impact report by unit, in order; dsc is the colour of
-- the band and filter its upper limit in minutes (an RTO above the third limit takes the fourth)
INSERT INTO main.params (paramname, grp, name, type, value, info) VALUES ('REPORTS_RTOTEMP', 'Reportes', 'Temperatura del RTO', 'list', '[{"value":"1","dsc":"Rojo","filter":"60"},{"value":"2","dsc":"Naranja","filter":"240"},{"value":"3","dsc":"Amarillo","filter":"480"},{"value":"4","dsc":"Verde","filter":"1440"}]', 'Bandas de RTO del reporte de impacto') ON CONFLICT DO NOTHING;
-- ==== Grants ====
-- The administrator role holds every privilege, also those seeded by the sections above
INSERT INTO main.rolesprivileges (rolid, privilegeid)
SELECT r.id, p.id FROM main.roles r, main.privileges p WHERE r.name = 'ADMIN'
ON CONFLICT DO NOTHING;
