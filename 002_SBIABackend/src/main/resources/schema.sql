-- ==== Sessions and security ====
CREATE SCHEMA IF NOT EXISTS main;
CREATE SCHEMA IF NOT EXISTS original_data;

-- main.sinacentos(text): the text in lower case without accents, as the searches compare it
CREATE OR REPLACE FUNCTION main.sinacentos(text) RETURNS text AS $$
  SELECT lower(translate($1, 'ÁÉÍÓÚÀÈÌÒÙÄËÏÖÜÂÊÎÔÛÑáéíóúàèìòùäëïöüâêîôûñ', 'AEIOUAEIOUAEIOUAEIOUNaeiouaeiouaeiouaeioun'))
$$ LANGUAGE sql IMMUTABLE;

CREATE TABLE IF NOT EXISTS main.roles (
  id serial PRIMARY KEY,
  name varchar NOT NULL UNIQUE,
  entrypoint varchar,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.privileges (
  id int PRIMARY KEY,
  grp varchar NOT NULL,
  name varchar NOT NULL,
  crud int NOT NULL,
  ord int NOT NULL
);

CREATE TABLE IF NOT EXISTS main.rolesprivileges (
  id serial PRIMARY KEY,
  rolid int NOT NULL,
  privilegeid int NOT NULL,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now(),
  UNIQUE (rolid, privilegeid)
);

CREATE TABLE IF NOT EXISTS main.users (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  usr varchar NOT NULL UNIQUE,
  email varchar NOT NULL UNIQUE,
  pwd varchar,
  sessionid varchar,
  validthru timestamp without time zone,
  lastsession timestamp without time zone,
  status int4 NOT NULL DEFAULT 1,
  fails int4 NOT NULL DEFAULT 0,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now(),
  lastpwdchange timestamp without time zone,
  oldpwds varchar,
  workerid int,
  supplierid int,
  rolid int,
  ref varchar
);

CREATE TABLE IF NOT EXISTS main.params (
  id serial PRIMARY KEY,
  paramname varchar NOT NULL UNIQUE,
  grp varchar,
  name varchar,
  type varchar,
  value text,
  info varchar,
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.audit (
  id serial PRIMARY KEY,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  module varchar NOT NULL,
  dsc varchar NOT NULL,
  ipaddr varchar NOT NULL,
  userref varchar
);

CREATE TABLE IF NOT EXISTS main.menu (
  id int PRIMARY KEY,
  dsc varchar NOT NULL,
  content varchar,
  father int,
  ord int NOT NULL,
  privilegeid int NOT NULL
);

CREATE TABLE IF NOT EXISTS main.workers (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  status int NOT NULL DEFAULT 1,
  ref varchar,
  positionunitid int,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.units (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  dsc varchar,
  ref varchar,
  status int,
  unittypepar int,
  vicepresidencyid int,
  facilityid int,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.userunits (
  id serial PRIMARY KEY,
  userid int NOT NULL,
  unitid int NOT NULL
);

CREATE TABLE IF NOT EXISTS original_data.parametros_seguridad (
  id_parseg int PRIMARY KEY,
  maximo_intentos_fallidos int NOT NULL,
  minima_longitud_clave int NOT NULL,
  dias_validez_clave int NOT NULL,
  tiempo_inactividad int NOT NULL
);
-- ==== Campaigns and unit evaluations ====
CREATE TABLE IF NOT EXISTS main.campaigns (
    id serial PRIMARY KEY,
    name varchar(255) NOT NULL,
    dsc varchar(1000),
    status integer NOT NULL DEFAULT 0,
    datefrom timestamp without time zone NOT NULL,
    dateto timestamp without time zone NOT NULL,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS main.campaignunits (
    id serial PRIMARY KEY,
    unitid integer NOT NULL,
    campaingid integer NOT NULL
);
CREATE TABLE IF NOT EXISTS main.evalunits (
    id serial PRIMARY KEY,
    campaingunitid integer NOT NULL,
    positionst integer NOT NULL DEFAULT 0,
    resourcest integer NOT NULL DEFAULT 0,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS main.evalunitpos (
    id serial PRIMARY KEY,
    evalunitid integer NOT NULL,
    positionid integer NOT NULL,
    qtytotal integer NOT NULL DEFAULT 0,
    qtykey integer NOT NULL DEFAULT 0,
    condition varchar(1000),
    note varchar(1000),
    qtyrange1 integer NOT NULL DEFAULT 0,
    qtyrange2 integer NOT NULL DEFAULT 0,
    qtyrange3 integer NOT NULL DEFAULT 0,
    qtyrange4 integer NOT NULL DEFAULT 0,
    qtyrange5 integer NOT NULL DEFAULT 0,
    qtyrange6 integer NOT NULL DEFAULT 0,
    qtyrange7 integer NOT NULL DEFAULT 0,
    qtyrange8 integer NOT NULL DEFAULT 0,
    qtyrange9 integer NOT NULL DEFAULT 0,
    qtyrange10 integer NOT NULL DEFAULT 0,
    qtyrange11 integer NOT NULL DEFAULT 0,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS main.evalunitres (
    id serial PRIMARY KEY,
    evalunitid integer NOT NULL,
    resourceid integer NOT NULL,
    qtytotal integer NOT NULL DEFAULT 0,
    qtykey integer NOT NULL DEFAULT 0,
    condition varchar(1000),
    note varchar(1000),
    qtyrange1 integer NOT NULL DEFAULT 0,
    qtyrange2 integer NOT NULL DEFAULT 0,
    qtyrange3 integer NOT NULL DEFAULT 0,
    qtyrange4 integer NOT NULL DEFAULT 0,
    qtyrange5 integer NOT NULL DEFAULT 0,
    qtyrange6 integer NOT NULL DEFAULT 0,
    qtyrange7 integer NOT NULL DEFAULT 0,
    qtyrange8 integer NOT NULL DEFAULT 0,
    qtyrange9 integer NOT NULL DEFAULT 0,
    qtyrange10 integer NOT NULL DEFAULT 0,
    qtyrange11 integer NOT NULL DEFAULT 0,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS main.evalprocesses (
    id serial PRIMARY KEY,
    campaignunitid integer NOT NULL,
    unitprocessid integer NOT NULL,
    impactst integer NOT NULL DEFAULT 0,
    appst integer NOT NULL DEFAULT 0,
    suplierst integer NOT NULL DEFAULT 0,
    recordst integer NOT NULL DEFAULT 0,
    periodst integer NOT NULL DEFAULT 0,
    inputst integer NOT NULL DEFAULT 0,
    reportst integer NOT NULL DEFAULT 0,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
-- ==== Operation lines, channels, service offers, suppliers and applications ====
-- Catalogues of issue 6: operation lines, channels, service offers, suppliers, applications
CREATE TABLE IF NOT EXISTS main.operationlines (
    id serial PRIMARY KEY,
    name varchar(255) NOT NULL,
    status integer NOT NULL DEFAULT 1,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

-- The 24x7 offer is inserted with id -1
CREATE TABLE IF NOT EXISTS main.serviceoffers (
    id serial PRIMARY KEY,
    name varchar(255) NOT NULL,
    status integer NOT NULL DEFAULT 1,
    offer_full integer NOT NULL DEFAULT 0,
    mon integer NOT NULL DEFAULT 0,
    tue integer NOT NULL DEFAULT 0,
    wed integer NOT NULL DEFAULT 0,
    thu integer NOT NULL DEFAULT 0,
    fri integer NOT NULL DEFAULT 0,
    sat integer NOT NULL DEFAULT 0,
    sun integer NOT NULL DEFAULT 0,
    schedule text,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.channels (
    id serial PRIMARY KEY,
    name varchar(255) NOT NULL,
    status integer NOT NULL DEFAULT 1,
    dsc varchar(1000),
    amountop numeric(20,2) NOT NULL DEFAULT 0,
    volumeop numeric(20,2) NOT NULL DEFAULT 0,
    customerqty numeric NOT NULL DEFAULT 0,
    capacity integer NOT NULL DEFAULT 0,
    capacityperiod integer NOT NULL DEFAULT 0,
    serviceoffers varchar(1000),
    channeltypepar integer NOT NULL DEFAULT 0,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.suppliers (
    id serial PRIMARY KEY,
    name varchar(255) NOT NULL,
    status integer NOT NULL DEFAULT 1,
    ref varchar(255) NOT NULL,
    ruc varchar(255),
    contractinfo varchar(1000),
    suppliertypepar varchar(50),
    dsc varchar(1000),
    relatedcompanyyesnopar varchar(50),
    dataprocyesnopar varchar(50),
    bcpdrpyesnopar varchar(50),
    rtocontractual integer NOT NULL DEFAULT 0,
    rtoperiodpar varchar(50),
    rpocontractual integer NOT NULL DEFAULT 0,
    apoperiodpar varchar(50),
    contactname varchar(255),
    contactphone varchar(255),
    contactemail varchar(255),
    atttime integer NOT NULL DEFAULT 0,
    atttimeperiodpar varchar(50),
    responsetime integer NOT NULL DEFAULT 0,
    responsetimeperriodpar varchar(50),
    supportlinepar integer,
    solutionsupportpar varchar(50),
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.applications (
    id serial PRIMARY KEY,
    name varchar(255) NOT NULL,
    status integer NOT NULL DEFAULT 1,
    dsc varchar(1000),
    apptypepar varchar(50),
    facilityid integer,
    serviceoffers varchar(1000),
    channelids varchar(1000),
    recuperation integer NOT NULL DEFAULT 0,
    recuperationperiod integer,
    registered numeric NOT NULL DEFAULT 0,
    registeredperiod integer,
    drptestedpar numeric(10,0),
    drptestdate date,
    drptesttypepar integer,
    drptestresultpar integer,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
-- ==== The 001 catalogues and evaluations ====
-- Tables of the 001 part: catalogues, processes, units and evaluations
CREATE SCHEMA IF NOT EXISTS main;
CREATE SCHEMA IF NOT EXISTS original_data;
CREATE TABLE IF NOT EXISTS main.parametros (id_parametros int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, idtabla varchar(400), nombre varchar(100), valor varchar(500), activo int4, usuario varchar(100), fecha_registro timestamp, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS main.canal (id_canal int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, nombre varchar(200), descripcion varchar(400), tipo_canal int4, activo int4, usuario varchar(100), fecha_registro timestamp, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS main.cargos (id_cargos int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, nombre varchar(100), descripcion varchar(300), activo int4, usuario varchar(100), fecha_registro timestamp, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS main.lineaoperacion (id_lineaoperacion int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, nombre varchar(300), activo int4, usuario varchar(100), fecha_registro timestamp, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS main.tipificacionrecurso (id_tiporecurso int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, nombre varchar(300), activo int4, usuario varchar(100), fecha_registro timestamp, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS main.tipoinsumo (id_tipoinsumo int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, nombre varchar(200), activo int4, usuario varchar(100), fecha_registro timestamp, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS main.registrosvitales (id_registrosvitales int8 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, nombre varchar(200), descripcion varchar(400), ubicacion varchar(400), tipo_registro_vital varchar(100), ind_resguardo int4, usuario varchar(100), fecha_registro timestamp, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS main.reportesregulatorios (id_reportesregulatorios int8 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, nombre varchar(200), descripcion varchar(400), usuario varchar(100), fecha_registro timestamp, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS main.unidadadscripcion (id_unidad_adscripcion int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, cd_unidad varchar(6), nombre varchar(200), descripcion varchar(400), activo int4, tipo_clasificacion int4, usuario varchar(100), fecha_registro timestamp, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS original_data.unidad (id_unidad int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, cd_unidad varchar(6) NOT NULL, nombre varchar(200) NOT NULL, descripcion varchar(400) NOT NULL, activo int4 NOT NULL, tipo_clasificacion int4 NOT NULL, usuario varchar(100) NOT NULL, fecha_registro timestamp NOT NULL, fecha_modificacion timestamp, id_unidad_adscripcion int4);
CREATE TABLE IF NOT EXISTS main.unidad_procesos (id_unidad int4 NOT NULL, id_procesamiento int4 NOT NULL, PRIMARY KEY (id_unidad, id_procesamiento));
CREATE TABLE IF NOT EXISTS main.maestroevaluacion (id_maestro_evaluacion int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, nombre_evaluacion varchar(100), descripcion_evalua varchar(300), fecha_apertura timestamp, fecha_corte timestamp, fecha_cierre timestamp, activo int4, id_unidad int4, usuario varchar(100), fecha_registro timestamp, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS main.horario (id int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY);
CREATE TABLE IF NOT EXISTS main.meses (id int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY);
CREATE TABLE IF NOT EXISTS main.semanas (id int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY);
CREATE TABLE IF NOT EXISTS componentesdeti (id_componentedeti int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, nombre varchar(200) NOT NULL, descripcion varchar(400) NOT NULL, tipo_componente int4 NOT NULL, ubicacion varchar(400) NOT NULL, activo int4 NOT NULL, usuario varchar(100) NOT NULL, fecha_registro timestamp NOT NULL, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS proceso (id_procesamiento int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, id_proceso varchar(8) NOT NULL, nombre varchar(200) NOT NULL, descripcion varchar(400) NOT NULL, proceso_remoto int4 NOT NULL, tipo_proceso int4 NOT NULL, activo int4 NOT NULL, usuario varchar(100) NOT NULL, fecha_registro timestamp NOT NULL, fecha_modificacion timestamp, linea_operacion_id_lineaoperacion int4);
CREATE TABLE IF NOT EXISTS proceso_canales (id_procesamiento int4 NOT NULL, id_canal int4 NOT NULL, PRIMARY KEY (id_procesamiento, id_canal));
CREATE TABLE IF NOT EXISTS factores (id_factor int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, valor_legal int4 NOT NULL, valor_financiero int4 NOT NULL, valor_operativo int4 NOT NULL, valor_sensibilidad int4 NOT NULL, valor_exposicion_clien int4 NOT NULL, usuario varchar(100) NOT NULL, fecha_registro timestamp NOT NULL, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS evaluaciones (id_evaluacion int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, id_maestro_evaluacion int4 NOT NULL, id_unidad int4 NOT NULL, id_lineaoperacion int4 NOT NULL, id_procesamiento int4 NOT NULL, rto int4 NOT NULL, estado int4 NOT NULL, medida_rto int4 NOT NULL, prom_fact float8 NOT NULL, proceso_requerido int4 NOT NULL, mcbo varchar(1000) NOT NULL, fecha_evalua timestamp NOT NULL, usuario varchar(100) NOT NULL, fecha_registro timestamp NOT NULL, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS factores_evaluaciones (id_evaluacion int4 NOT NULL, id_factor int4 NOT NULL, PRIMARY KEY (id_evaluacion, id_factor));
CREATE TABLE IF NOT EXISTS proveedores (id_proveedores int4 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, cd_proveedores varchar(6) NOT NULL, nombre varchar(200) NOT NULL, descripcion varchar(500) NOT NULL, ruc varchar(100), activo int4, tipo_proveedores int4 NOT NULL, soporta int4, info_contrato varchar(500), emp_relacionado int4, posee_contra_provee int4, nombre_contra_provee varchar(500), soporta_sol int4, tiempo_atenc int4, tiempo_resp int4, procesa_datos int4, tmrto_prov int4, tmrpo_prov int4, poseebcp int4, telefonos varchar(200), contactos varchar(500), correos varchar(300), usuario varchar(100) NOT NULL, fecha_registro timestamp NOT NULL, fecha_modificacion timestamp);
CREATE TABLE IF NOT EXISTS recursos (id_recurso int8 GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, nombre varchar(200) NOT NULL, descripcion varchar(400) NOT NULL, tipo_recurso varchar(100) NOT NULL, cantidad_recurso int4 NOT NULL, recurso30m int4 NOT NULL, recurso1h int4 NOT NULL, recurso4h int4 NOT NULL, recurso8h int4 NOT NULL, recurso24h int4 NOT NULL, recurso48h int4 NOT NULL, recurso72h int4 NOT NULL, recurso96h int4 NOT NULL, recurso120h int4 NOT NULL, recurso144h int4 NOT NULL, usuario varchar(100) NOT NULL, fecha_registro timestamp NOT NULL, fecha_modificacion timestamp);
-- ==== Users, roles, privileges, params and BIA roles ====
CREATE TABLE IF NOT EXISTS main.rol (
    id serial PRIMARY KEY,
    rol_nombre varchar(100),
    activo boolean,
    registrado_por varchar(100),
    fecha_registro timestamp without time zone,
    modificado_por varchar(100),
    fecha_modificacion timestamp without time zone
);
CREATE TABLE IF NOT EXISTS main.opciondebia (
    id serial PRIMARY KEY,
    opcion varchar(100) UNIQUE
);
CREATE TABLE IF NOT EXISTS main.rolopciondebia (
    id serial PRIMARY KEY,
    rolid int,
    opcionid int,
    modo varchar(50)
);
-- ==== Organisation catalogue ====
CREATE TABLE IF NOT EXISTS main.vicepresidencies (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  dsc varchar,
  ref varchar,
  status int,
  unittypepar int,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.facilities (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  status int,
  facilitytypepar int,
  certtypepar int,
  country varchar,
  region varchar,
  date date,
  expiration date,
  generator int,
  gasbackup int,
  ups int,
  ownership int,
  address varchar,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.positions (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  dsc varchar,
  status int,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.positionunits (
  id serial PRIMARY KEY,
  positionid int NOT NULL,
  unitid int NOT NULL
);

CREATE TABLE IF NOT EXISTS main.resources (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  dsc varchar,
  status int,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.requesters (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  dsc varchar,
  status int,
  requestertypepar numeric,
  contactname varchar,
  contactphone varchar,
  contactemail varchar,
  contactother varchar,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

-- deleted stays null while the link is in force
CREATE TABLE IF NOT EXISTS main.unitprocesses (
  id serial PRIMARY KEY,
  unitid int NOT NULL,
  processid int NOT NULL,
  deleted timestamp without time zone
);
-- ==== Risk evaluations and follow-ups ====
-- Risk evaluations: one per instrument and related item, with its factors and their elements
-- copied from the masters, and the follow-ups of the elements with their actions
CREATE TABLE IF NOT EXISTS main.riskevaluations (
  id serial PRIMARY KEY,
  instrumentid int NOT NULL,
  instrumentname varchar,
  initialdate timestamp without time zone NOT NULL DEFAULT now(),
  enddate timestamp without time zone,
  relateditem int NOT NULL,
  relateditemdsc varchar,
  status int NOT NULL,
  probability numeric NOT NULL,
  impact numeric NOT NULL,
  attenuator numeric NOT NULL,
  remedyprob numeric,
  remedyimpact numeric,
  dsc varchar,
  scenery int,
  scenerydsc varchar,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.riskevalfactors (
  id serial PRIMARY KEY,
  riskevaluationid int,
  riskfactorid int,
  weight numeric,
  riskfactornam varchar,
  riskfactordsc varchar,
  riskcategory varchar
);

CREATE TABLE IF NOT EXISTS main.riskevalfactorelements (
  id serial PRIMARY KEY,
  riskevalfactorid int,
  riskfactorelementid int,
  riskfactorelementdsc varchar,
  probability numeric,
  impact numeric,
  active int,
  weight numeric
);

CREATE TABLE IF NOT EXISTS main.riskfollowups (
  id serial PRIMARY KEY,
  riskevalfactorelementid int NOT NULL,
  name varchar(256) NOT NULL,
  responsable varchar(256) NOT NULL,
  estfinishdate timestamp without time zone,
  mitigation int,
  validator varchar(256),
  finishdate timestamp without time zone,
  createdat timestamp without time zone,
  modifiedat timestamp without time zone
);

CREATE TABLE IF NOT EXISTS main.riskfollowupactions (
  id serial PRIMARY KEY,
  riskfollowupid int,
  date timestamp without time zone,
  action varchar,
  progress int
);
-- ==== Strategies and coverage ====
-- Strategies, strategy details and their coverage (issue 11)
CREATE TABLE IF NOT EXISTS main.strategies (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  strategytypepar int NOT NULL,
  strategydependencypar int NOT NULL,
  status int NOT NULL,
  dsc varchar NOT NULL,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.strategiesdet (
  id serial PRIMARY KEY,
  strategyid int NOT NULL,
  status int NOT NULL,
  applicationid int,
  facilityid int,
  supplierid int,
  channelid int,
  positionid int,
  resourceid int,
  name varchar,
  dsc varchar NOT NULL,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now(),
  supplieridusr int
);

CREATE TABLE IF NOT EXISTS main.strategiesdetunits (
  id serial PRIMARY KEY,
  strategydetid int NOT NULL,
  unitid int NOT NULL
);

-- strategyid holds the id of the strategy detail (main.strategiesdet)
CREATE TABLE IF NOT EXISTS main.strategiesdetprocesses (
  id serial PRIMARY KEY,
  strategyid int NOT NULL,
  unitprocessid int NOT NULL
);

CREATE TABLE IF NOT EXISTS main.coverageapps (
  id serial PRIMARY KEY,
  strategiesdetid int,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.coverageappshistory (
  id serial PRIMARY KEY,
  coverageappid int,
  date timestamp without time zone NOT NULL,
  status int NOT NULL,
  coveragelevelpar int NOT NULL,
  coveragestatepar int NOT NULL,
  dsc varchar NOT NULL,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.coveragechannels (
  id serial PRIMARY KEY,
  strategiesdetid int,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.coveragechannelshistory (
  id serial PRIMARY KEY,
  coveragechannelid int,
  date timestamp without time zone NOT NULL,
  status int NOT NULL,
  coveragelevelpar int NOT NULL,
  coveragestatepar int NOT NULL,
  dsc varchar NOT NULL,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.coverageprocesses (
  id serial PRIMARY KEY,
  strategiesdetunitid int,
  strategiesdetprocessid int,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS main.coverageprocesseshistory (
  id serial PRIMARY KEY,
  coverageprocessid int,
  date timestamp without time zone NOT NULL,
  status int NOT NULL,
  coveragelevelpar int NOT NULL,
  coveragestatepar int NOT NULL,
  dsc varchar NOT NULL,
  createdat timestamp without time zone NOT NULL DEFAULT now(),
  modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
-- ==== Processes, external requirements, regulatory reports, instruments and risk factors ====
-- Processes, external requirements, regulatory reports, instruments and risk factors
CREATE TABLE IF NOT EXISTS main.processes (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  dsc varchar,
  ref varchar,
  processremotepar int NOT NULL,
  status int NOT NULL,
  processtypepar int NOT NULL,
  operationlineid int,
  createdat timestamp without time zone NOT NULL default now(),
  modifiedat timestamp without time zone NOT NULL default now()
);
CREATE TABLE IF NOT EXISTS main.processchannels (
  id serial PRIMARY KEY,
  processid int,
  channelid int
);
CREATE TABLE IF NOT EXISTS main.processserviceoffers (
  id serial PRIMARY KEY,
  processid int,
  serviceofferid int
);
CREATE TABLE IF NOT EXISTS main.externalreqs (
  id serial PRIMARY KEY,
  requesterid int NOT NULL,
  workerid int NOT NULL,
  status int NOT NULL,
  requirements varchar,
  externalreqtermpar int,
  scenary varchar,
  plan varchar,
  createdat timestamp without time zone NOT NULL default now(),
  modifiedat timestamp without time zone NOT NULL default now()
);
CREATE TABLE IF NOT EXISTS main.regreports (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  dsc varchar,
  frequency varchar,
  penalty varchar,
  status int,
  requesterid int,
  evalprocreporttypepar varchar,
  createdat timestamp without time zone NOT NULL default now(),
  modifiedat timestamp without time zone NOT NULL default now()
);
CREATE TABLE IF NOT EXISTS main.evalprocreports (
  id serial PRIMARY KEY,
  evalprocessid int,
  regreportid int,
  createdat timestamp without time zone NOT NULL default now(),
  modifiedat timestamp without time zone NOT NULL default now()
);
CREATE TABLE IF NOT EXISTS main.instruments (
  id serial PRIMARY KEY,
  scenery int NOT NULL,
  name varchar NOT NULL,
  status int NOT NULL,
  createdat timestamp without time zone NOT NULL default now(),
  modifiedat timestamp without time zone NOT NULL default now()
);
CREATE TABLE IF NOT EXISTS main.instrumentriskfactors (
  id serial PRIMARY KEY,
  instrumentid int NOT NULL,
  riskfactorid int NOT NULL,
  weight numeric NOT NULL
);
CREATE TABLE IF NOT EXISTS main.riskfactors (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  dsc varchar,
  category varchar,
  scenery int,
  status int,
  createdat timestamp without time zone NOT NULL default now(),
  modifiedat timestamp without time zone NOT NULL default now()
);
CREATE TABLE IF NOT EXISTS main.riskfactorelements (
  id serial PRIMARY KEY,
  name varchar NOT NULL,
  weight numeric,
  riskfactorid int
);
-- ==== Process evaluations ====
-- Process evaluations: applications, impact, inputs, critical periods, records and suppliers
CREATE TABLE IF NOT EXISTS main.evalprocapps (
    id serial PRIMARY KEY,
    evalprocessid integer NOT NULL,
    applicationid integer NOT NULL,
    evalprocappdependencypar varchar NOT NULL,
    evalprocapprequiredpar varchar NOT NULL,
    evalprocappperiodpar varchar NOT NULL,
    qty integer,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS main.evalprocimpacts (
    id serial PRIMARY KEY,
    evalprocessid integer NOT NULL,
    rtoqty integer NOT NULL,
    -- compared with the text values of the EVALPROC_PERIOD param
    evalprocrtoperiodpar varchar NOT NULL,
    rtolegalpar varchar NOT NULL,
    rtofinantialpar varchar NOT NULL,
    rtooperativepar varchar NOT NULL,
    rtoreputationalpar varchar NOT NULL,
    rtocustomerpar varchar NOT NULL,
    notes varchar,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS main.evalprocinputs (
    id serial PRIMARY KEY,
    evalprocessid integer NOT NULL,
    evalprocinputtypepar varchar NOT NULL,
    name varchar NOT NULL,
    dsc varchar NOT NULL,
    unitprocessid integer,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS main.evalprocperiods (
    id serial PRIMARY KEY,
    evalprocessid integer NOT NULL,
    timetable varchar NOT NULL,
    d1evalprocscalepar varchar NOT NULL,
    d2evalprocscalepar varchar NOT NULL,
    d3evalprocscalepar varchar NOT NULL,
    d4evalprocscalepar varchar NOT NULL,
    d5evalprocscalepar varchar NOT NULL,
    d6evalprocscalepar varchar NOT NULL,
    d7evalprocscalepar varchar NOT NULL,
    m1evalprocscalepar varchar NOT NULL,
    m2evalprocscalepar varchar NOT NULL,
    m3evalprocscalepar varchar NOT NULL,
    m4evalprocscalepar varchar NOT NULL,
    m5evalprocscalepar varchar NOT NULL,
    m6evalprocscalepar varchar NOT NULL,
    m7evalprocscalepar varchar NOT NULL,
    m8evalprocscalepar varchar NOT NULL,
    m9evalprocscalepar varchar NOT NULL,
    m10evalprocscalepar varchar NOT NULL,
    m11evalprocscalepar varchar NOT NULL,
    m12evalprocscalepar varchar NOT NULL,
    notes varchar,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS main.evalprocrecords (
    id serial PRIMARY KEY,
    evalprocessid integer NOT NULL,
    evalproctypepar varchar NOT NULL,
    name varchar NOT NULL,
    dsc varchar NOT NULL,
    locationdsc varchar,
    rpoqty integer,
    evalprocrecperiodpar varchar,
    evalprocrecguardpar varchar,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS main.evalprocsupliers (
    id serial PRIMARY KEY,
    evalprocessid integer NOT NULL,
    supplierid integer NOT NULL,
    rtoqty integer,
    rtoevalprocsupperiodpar varchar NOT NULL,
    rpoqty integer,
    rpoevalprocsupperiodpar varchar NOT NULL,
    evalprocsupdependencypar varchar NOT NULL,
    evalprocsuprequiredpar varchar NOT NULL,
    createdat timestamp without time zone NOT NULL DEFAULT now(),
    modifiedat timestamp without time zone NOT NULL DEFAULT now()
);
-- ==== Foreign keys ====
-- References whose delete answers 409 when the database refuses it (no cascade); dropped and
-- added again so that the file stays safe to load again
ALTER TABLE main.units DROP CONSTRAINT IF EXISTS units_vicepresidencyid_fkey, ADD CONSTRAINT units_vicepresidencyid_fkey FOREIGN KEY (vicepresidencyid) REFERENCES main.vicepresidencies (id);
ALTER TABLE main.units DROP CONSTRAINT IF EXISTS units_facilityid_fkey, ADD CONSTRAINT units_facilityid_fkey FOREIGN KEY (facilityid) REFERENCES main.facilities (id);
ALTER TABLE main.applications DROP CONSTRAINT IF EXISTS applications_facilityid_fkey, ADD CONSTRAINT applications_facilityid_fkey FOREIGN KEY (facilityid) REFERENCES main.facilities (id);
ALTER TABLE main.positionunits DROP CONSTRAINT IF EXISTS positionunits_unitid_fkey, ADD CONSTRAINT positionunits_unitid_fkey FOREIGN KEY (unitid) REFERENCES main.units (id);
ALTER TABLE main.userunits DROP CONSTRAINT IF EXISTS userunits_unitid_fkey, ADD CONSTRAINT userunits_unitid_fkey FOREIGN KEY (unitid) REFERENCES main.units (id);
ALTER TABLE main.campaignunits DROP CONSTRAINT IF EXISTS campaignunits_unitid_fkey, ADD CONSTRAINT campaignunits_unitid_fkey FOREIGN KEY (unitid) REFERENCES main.units (id);
ALTER TABLE main.unitprocesses DROP CONSTRAINT IF EXISTS unitprocesses_unitid_fkey, ADD CONSTRAINT unitprocesses_unitid_fkey FOREIGN KEY (unitid) REFERENCES main.units (id);
ALTER TABLE main.strategiesdetunits DROP CONSTRAINT IF EXISTS strategiesdetunits_unitid_fkey, ADD CONSTRAINT strategiesdetunits_unitid_fkey FOREIGN KEY (unitid) REFERENCES main.units (id);
ALTER TABLE main.workers DROP CONSTRAINT IF EXISTS workers_positionunitid_fkey, ADD CONSTRAINT workers_positionunitid_fkey FOREIGN KEY (positionunitid) REFERENCES main.positionunits (id);
ALTER TABLE main.users DROP CONSTRAINT IF EXISTS users_workerid_fkey, ADD CONSTRAINT users_workerid_fkey FOREIGN KEY (workerid) REFERENCES main.workers (id);
ALTER TABLE main.externalreqs DROP CONSTRAINT IF EXISTS externalreqs_workerid_fkey, ADD CONSTRAINT externalreqs_workerid_fkey FOREIGN KEY (workerid) REFERENCES main.workers (id);
ALTER TABLE main.externalreqs DROP CONSTRAINT IF EXISTS externalreqs_requesterid_fkey, ADD CONSTRAINT externalreqs_requesterid_fkey FOREIGN KEY (requesterid) REFERENCES main.requesters (id);
ALTER TABLE main.evalunitres DROP CONSTRAINT IF EXISTS evalunitres_resourceid_fkey, ADD CONSTRAINT evalunitres_resourceid_fkey FOREIGN KEY (resourceid) REFERENCES main.resources (id);
ALTER TABLE main.users DROP CONSTRAINT IF EXISTS users_supplierid_fkey, ADD CONSTRAINT users_supplierid_fkey FOREIGN KEY (supplierid) REFERENCES main.suppliers (id);
ALTER TABLE main.evalprocsupliers DROP CONSTRAINT IF EXISTS evalprocsupliers_supplierid_fkey, ADD CONSTRAINT evalprocsupliers_supplierid_fkey FOREIGN KEY (supplierid) REFERENCES main.suppliers (id);
ALTER TABLE main.evalprocapps DROP CONSTRAINT IF EXISTS evalprocapps_applicationid_fkey, ADD CONSTRAINT evalprocapps_applicationid_fkey FOREIGN KEY (applicationid) REFERENCES main.applications (id);
ALTER TABLE main.processchannels DROP CONSTRAINT IF EXISTS processchannels_channelid_fkey, ADD CONSTRAINT processchannels_channelid_fkey FOREIGN KEY (channelid) REFERENCES main.channels (id);
ALTER TABLE main.processes DROP CONSTRAINT IF EXISTS processes_operationlineid_fkey, ADD CONSTRAINT processes_operationlineid_fkey FOREIGN KEY (operationlineid) REFERENCES main.operationlines (id);
ALTER TABLE main.instrumentriskfactors DROP CONSTRAINT IF EXISTS instrumentriskfactors_riskfactorid_fkey, ADD CONSTRAINT instrumentriskfactors_riskfactorid_fkey FOREIGN KEY (riskfactorid) REFERENCES main.riskfactors (id);
ALTER TABLE main.evalprocreports DROP CONSTRAINT IF EXISTS evalprocreports_regreportid_fkey, ADD CONSTRAINT evalprocreports_regreportid_fkey FOREIGN KEY (regreportid) REFERENCES main.regreports (id);
ALTER TABLE main.strategiesdet DROP CONSTRAINT IF EXISTS strategiesdet_applicationid_fkey, ADD CONSTRAINT strategiesdet_applicationid_fkey FOREIGN KEY (applicationid) REFERENCES main.applications (id);
ALTER TABLE main.strategiesdet DROP CONSTRAINT IF EXISTS strategiesdet_facilityid_fkey, ADD CONSTRAINT strategiesdet_facilityid_fkey FOREIGN KEY (facilityid) REFERENCES main.facilities (id);
ALTER TABLE main.strategiesdet DROP CONSTRAINT IF EXISTS strategiesdet_supplierid_fkey, ADD CONSTRAINT strategiesdet_supplierid_fkey FOREIGN KEY (supplierid) REFERENCES main.suppliers (id);
ALTER TABLE main.strategiesdet DROP CONSTRAINT IF EXISTS strategiesdet_channelid_fkey, ADD CONSTRAINT strategiesdet_channelid_fkey FOREIGN KEY (channelid) REFERENCES main.channels (id);
ALTER TABLE main.strategiesdet DROP CONSTRAINT IF EXISTS strategiesdet_positionid_fkey, ADD CONSTRAINT strategiesdet_positionid_fkey FOREIGN KEY (positionid) REFERENCES main.positions (id);
ALTER TABLE main.strategiesdet DROP CONSTRAINT IF EXISTS strategiesdet_resourceid_fkey, ADD CONSTRAINT strategiesdet_resourceid_fkey FOREIGN KEY (resourceid) REFERENCES main.resources (id);
