/*
 * Makes every edit redraw the whole partition it falls in, not only the changed lines.
 */
package jp.quadevex.f77editorplugin.text.repairers;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.ITokenScanner;

/**
 * Documentの表示の更新に対応するクラスです。
 *
 */
public class StatementDamagerRepairer extends DefaultDamagerRepairer {


    /**
     * コンストラクタです。
     * @param scanner DocumentScanner
     */
    public StatementDamagerRepairer(ITokenScanner scanner) {
        super(scanner);
    }

    /**
     * {@inheritDoc}
     */
    public IRegion getDamageRegion(ITypedRegion partition, DocumentEvent e,
            boolean documentPartitioningChanged) {
        // Returning the partition unchanged marks all of it as damaged, so the scanner recolors
        // the full partition after any edit in it.
        return partition;
    }
}
