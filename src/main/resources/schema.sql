-- Tables and procedures of the run and exception records; load with psql -v rms=<rmsSchema>.
CREATE SCHEMA IF NOT EXISTS :"rms";
SET search_path TO :"rms";

CREATE TABLE IF NOT EXISTS program_run (
	program varchar(100) NOT NULL,
	program_type varchar(50) NOT NULL,
	run_time timestamp NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS program_exp (
	program varchar(100) NOT NULL,
	stack_trace text NOT NULL,
	exp_time timestamp NOT NULL DEFAULT now()
);

CREATE OR REPLACE PROCEDURE program_run_recorder(p_program varchar, p_program_type varchar) LANGUAGE sql AS $$
	INSERT INTO program_run (program, program_type) VALUES (p_program, p_program_type)
$$;

CREATE OR REPLACE PROCEDURE program_exp_recorder(p_program varchar, p_stack_trace text) LANGUAGE sql AS $$
	INSERT INTO program_exp (program, stack_trace) VALUES (p_program, p_stack_trace)
$$;
