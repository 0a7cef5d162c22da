package unnamed;

import java.math.BigDecimal;

/**
 * Callbacks fired when the user's credit balance or the origin or destination tariff changes.
 */
public interface BalanceListener {

    public void onBalanceUpdated( BigDecimal saldo );

    public void onOriginCostUpdated( BigDecimal originCost );

    public void onDestinationCostUpdated( BigDecimal destinationCost );
}
