/*
 * Full expert detail page: the Expert summary plus lists of query counts, free-person queues,
 * services, appointments, constraints and diseases, and a statistics block.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;
import java.util.List;

public class ExpertDetail4Json extends BaseBeanMy {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Sets the inherited msg and success directly; no no-argument constructor is declared.
	 */
	public ExpertDetail4Json(boolean flag, String msg){
		this.msg=msg;
		this.success=flag;
	}
	public Data data;

	/**
	 * Every nested class implements Serializable, alongside the data holder itself.
	 */
	public class Data implements Serializable{
		public Expert detail;
		public List<QueryNumber> queryNum;
		public List<FreePerson> freePerson;
		public List<AskWay> service;
		public Statistics statistics;
		public List<String> appointList;
		public List<Constraint> constraints;
		public List<doctordiseases> doctorDiseases;
	}

	/**
	 * Disease entry; risk_person_flag is kept as a string.
	 */
	public class doctordiseases implements Serializable{
		public String name;
		public String risk_person_flag;
		public String disease_id;
		public String id;
		public String doctorId;
	}
	
	/**
	 * All counters are strings, so parse them before doing arithmetic.
	 */
	public class Statistics implements Serializable{
		public String zlNum;
		public String weeknum;
		public String allnum;
		public String newrisknum;
		public String monthnum;
		public String newadvnum;
		public String newreplynum;
		public String evalutenum;
		public String doctor_id;
	}
	
	public class Constraint implements Serializable {
		public String constraintDesc;
		public String id;
		public String doctorId;
	}

	/**
	 * Pairs a code with an int visit count.
	 */
	public class QueryNumber implements Serializable{
		public String data_code;
		public int rel_visit_count;
	}

	/**
	 * Counts of people currently served and waiting, as ints.
	 */
	public class FreePerson implements Serializable{
		public int service_persons;
		public int queue_persons;
	}
	
}
