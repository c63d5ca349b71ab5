/*
 * Runnable whose run only prints a pay-success message with the amount it was built with.
 */
package com.pelritec.game;

class PaySuccessTask implements Runnable {

    final PayReportTask owner;

    final int amount;

    PaySuccessTask(PayReportTask owner, int amount){
        this.owner = owner;
        this.amount = amount;
    }

    @Override
    public void run() {
        System.out.println("pay success " + amount);
    }
}
