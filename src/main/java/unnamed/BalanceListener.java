package unnamed;

import java.math.BigDecimal;

/**
 * Callbacks fired when the user's credit balance or selected amount changes.
 */
public interface BalanceListener {

    public void onBalanceUpdated( BigDecimal saldo );

    public void onAmountUpdated( BigDecimal newAmount );

    public void onAmountReset( BigDecimal resetedAmount );
}
