package com.evrebex.rekan.activities.mine;

/**
 * The goods shop page from the "url" extra, shown the way AgreementActivity shows a page.
 */
public class ExchangeGoodsActivity extends AgreementActivity {

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("兑换商品");
    }
}
