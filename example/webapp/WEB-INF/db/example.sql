-- The example's database (H2): provinces, a key/label table, a sequence row and its
-- Oracle-style sequence.
CREATE TABLE IF NOT EXISTS provincias (codigo VARCHAR(2) PRIMARY KEY, nombre VARCHAR(40), habitantes INT);
MERGE INTO provincias KEY (codigo) VALUES ('15', 'A Coruna', 1120000), ('27', 'Lugo', 326000),
  ('32', 'Ourense', 305000), ('36', 'Pontevedra', 945000), ('33', 'Asturias', 1011000);

CREATE TABLE IF NOT EXISTS dual (id VARCHAR(20) PRIMARY KEY, valor INT);
MERGE INTO dual KEY (id) VALUES ('EXPEDIENTE', 1);

CREATE SEQUENCE IF NOT EXISTS seq_documento START WITH 100;
