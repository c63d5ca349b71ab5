package com.pelritec.game;

/**
 * Owner of a PaySuccessTask.
 */
class PayReportTask {
}
