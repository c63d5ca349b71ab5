package com.pelritec.game;

class PaySuccessTask implements Runnable {

    final PayReportTask outer;

    final int amount;

    PaySuccessTask(PayReportTask prt, int i){
        outer = prt;
        amount = i;
    }

    @Override
    public void run() {
        System.out.println("pay success " + amount);
    }
}
