/*
 * Wraps each step of an antibacterial drug application as one HIS call with its own request code.
 * Eleven lookups send userCode, admId and arcimId first through request3, plus step-specific
 * pairs. The check and submit steps instead serialize a whole ParamAnti through requestOf. Every
 * response goes through readBean or readList, which throw with the server's ResultDesc whenever
 * ResultCode is not "0".
 */
package com.obvetec.app.rounds.service;

import com.obvetec.app.rounds.entity.AntBodyPart;
import com.obvetec.app.rounds.entity.AntIndication;
import com.obvetec.app.rounds.entity.AntReason;
import com.obvetec.app.rounds.entity.AntReasonData;
import com.obvetec.app.rounds.entity.BaseInfo;
import com.obvetec.app.rounds.entity.ConsultDoc;
import com.obvetec.app.rounds.entity.ConsultLoc;
import com.obvetec.app.rounds.entity.Instruction;
import com.obvetec.app.rounds.entity.MainReturn;
import com.obvetec.app.rounds.entity.OperaTime;
import com.obvetec.app.rounds.entity.Operation;
import com.obvetec.app.rounds.entity.OrderSuscept;
import com.obvetec.app.rounds.entity.ParamAnti;
import com.obvetec.app.rounds.entity.PopMessage;

import java.util.List;

/**
 * 抗菌药物申请
 */
public class AntiDrugApplyManager extends BaseManager {
	/**
	 * Request codes passed to call as the operation name, one per method below.
	 */
	public static final String CODE_BASE_INFO = "A001";
	public static final String CODE_OPERATION = "A002";
	public static final String CODE_ORDER_SUSCEPT = "A003";
	public static final String CODE_REASON_DATA = "A004";
	public static final String CODE_REASON = "A005";
	public static final String CODE_OPERA_TIME = "A006";
	public static final String CODE_INDICATION = "A007";
	public static final String CODE_BODY_PART = "A008";
	public static final String CODE_INSTRUCTION = "A009";
	public static final String CODE_CONSULT_LOC = "A010";
	public static final String CODE_CONSULT_DOC = "A011";
	public static final String CODE_POP_MESSAGE = "A012";
	public static final String CODE_POST = "A013";

	/**
	 * Places the three common pairs first, then copies the extra pairs as given. For example, more
	 * = {"reasonId", "7"} yields 8 entries, sent in the order userCode, admId, arcimId, reasonId.
	 * Extra pairs must come in even numbers, because request drops a trailing unpaired name.
	 */
	private static String request3(String userCode, String admId, String arcimId, String... more) {
		String[] kv = new String[6 + more.length];
		kv[0] = "userCode";
		kv[1] = userCode;
		kv[2] = "admId";
		kv[3] = admId;
		kv[4] = "arcimId";
		kv[5] = arcimId;
		System.arraycopy(more, 0, kv, 6, more.length);
		return request(kv);
	}

	public static BaseInfo loadBaseInfo(String userCode, String admId, String arcimId) throws Exception {
		return readBean(call(CODE_BASE_INFO, request3(userCode, admId, arcimId)), BaseInfo.class);
	}

	public static List<Operation> listOperation(String userCode, String admId, String arcimId) throws Exception {
		// readList looks for an OperationList element and turns each child into one Operation.
		return readList(call(CODE_OPERATION, request3(userCode, admId, arcimId)), Operation.class);
	}

	public static List<OrderSuscept> listOrderSuscept(String userCode, String admId, String arcimId)
			throws Exception {
		return readList(call(CODE_ORDER_SUSCEPT, request3(userCode, admId, arcimId)), OrderSuscept.class);
	}

	/** 已保存的申请内容 */
	public static AntReasonData loadAntReasonData(String userCode, String departmentId, String admId,
			String arcimId, String userReasonId, String antAppId) throws Exception {
		// The extra pairs follow the common three, so departmentId is sent fourth in the request.
		return readBean(call(CODE_REASON_DATA, request3(userCode, admId, arcimId, "departmentId", departmentId,
				"userReasonId", userReasonId, "antAppId", antAppId)), AntReasonData.class);
	}

	public static List<AntReason> listAntReason(String userCode, String admId, String arcimId) throws Exception {
		return readList(call(CODE_REASON, request3(userCode, admId, arcimId)), AntReason.class);
	}

	public static List<OperaTime> listOperaTime(String userCode, String admId, String arcimId) throws Exception {
		return readList(call(CODE_OPERA_TIME, request3(userCode, admId, arcimId)), OperaTime.class);
	}

	public static List<AntIndication> listAntIndication(String userCode, String admId, String arcimId,
			String reasonId) throws Exception {
		// The indication list depends on the chosen reason, which is passed as reasonId.
		return readList(call(CODE_INDICATION, request3(userCode, admId, arcimId, "reasonId", reasonId)),
				AntIndication.class);
	}

	public static List<AntBodyPart> listAntBodyPart(String userCode, String admId, String arcimId)
			throws Exception {
		return readList(call(CODE_BODY_PART, request3(userCode, admId, arcimId)), AntBodyPart.class);
	}

	public static List<Instruction> listInstruction(String userCode, String admId, String arcimId,
			String consLocId) throws Exception {
		// Instructions are requested for the given consultation location.
		return readList(call(CODE_INSTRUCTION, request3(userCode, admId, arcimId, "consLocId", consLocId)),
				Instruction.class);
	}

	public static List<ConsultLoc> listConsultLoc(String userCode, String admId, String arcimId)
			throws Exception {
		return readList(call(CODE_CONSULT_LOC, request3(userCode, admId, arcimId)), ConsultLoc.class);
	}

	public static List<ConsultDoc> listConsultDoc(String userCode, String admId, String arcimId,
			String consLocId) throws Exception {
		// Doctors are requested for the given consultation location.
		return readList(call(CODE_CONSULT_DOC, request3(userCode, admId, arcimId, "consLocId", consLocId)),
				ConsultDoc.class);
	}

	/** 提交前需要提示的信息，无则为空列表 */
	public static List<PopMessage> checkAndloadPopMessage(ParamAnti p) throws Exception {
		// Returns an empty list, not null, when the response has no PopMessageList element.
		return readList(call(CODE_POP_MESSAGE, requestOf(p)), PopMessage.class);
	}

	/** 提交申请，失败时抛出原因 */
	public static MainReturn postParamAnti(ParamAnti p) throws Exception {
		// Sends the same fields as the check call. A non-"0" ResultCode throws with ResultDesc as
		// the message.
		return readBean(call(CODE_POST, requestOf(p)), MainReturn.class);
	}
}
