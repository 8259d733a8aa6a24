/*
 * Builds the outline tree from a document's STATEMENT partitions and serves it to a JFace tree
 * viewer. When the input changes, inputChanged detaches the position category and updater from the
 * old document and attaches them to the new one. It then calls parse, which builds the root
 * elements, sizes each root to reach the next one, registers their positions, and scans each
 * root's range for child elements. One outlineScanner is reused by both passes, and each setRange
 * restarts it on a single partition. The viewer input is the invisible top of the tree, and its
 * children are the roots held in contents.
 */
package jp.quadevex.f77editorplugin.outline.internal;

import java.util.LinkedList;
import java.util.List;

import jp.quadevex.f77editorplugin.outline.scanner.OutlineParserScanner;
import jp.quadevex.f77editorplugin.outline.ui.OutlinePage;
import jp.quadevex.f77editorplugin.text.IContentType;
import jp.quadevex.f77editorplugin.text.TokenProvider;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.DefaultPositionUpdater;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IPositionUpdater;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class OutlineContentProvider implements ITreeContentProvider {

	/**
	 * Supplies the viewer input object, passed to each new element, and the document provider used
	 * to find each input's document.
	 */
	private final OutlinePage page;
	/**
	 * Top-level roots in document order; null until a document is first parsed, and again after
	 * dispose.
	 */
	protected List<OutlineElement> contents;
	/**
	 * Added to each document together with the category, so positions stored under it shift with
	 * later edits.
	 */
	protected IPositionUpdater positionUpdater = new DefaultPositionUpdater(IOutlineContentType.DOCUMENT_OUTLINE_SEGMENT);
	/**
	 * Shared by createRootNodes and createChildNodes; the calls run one after another, and each
	 * resets the scanner's range.
	 */
	private OutlineParserScanner outlineScanner = new OutlineParserScanner();
	

	//コンストラクタ
	public OutlineContentProvider(OutlinePage page) {
		this.page = page;
	}

	/**
	 * Each root runs to the character before the next root's offset, and the last root runs to the
	 * document end; e.g. roots at 0 and 100 in a 250-character document get lengths 99 and 150. A
	 * BadLocation or BadPositionCategory exception is printed and ends the loop early.
	 */
	protected void parse(IDocument document) {
		try
		{
			contents = createRootNodes(document);
			for (int i = 0; i < contents.size(); i++) {
				OutlineElement node = contents.get(i);
				
				int end;
				if (i < contents.size() - 1){
					end = contents.get(i + 1).getPosition().getOffset() - 1;
				}
				else{
					end = document.getLength();
				}
				
				//Positionのサイズ調整
				node.getPosition().setLength(end - node.getPosition().getOffset());
				// The category must already exist on the document, which inputChanged ensures
				// before calling parse; otherwise addPosition throws BadPositionCategoryException.
				document.addPosition(IOutlineContentType.DOCUMENT_OUTLINE_SEGMENT, node.getPosition());
			
				// Children are searched only inside the root's adjusted range, so the length has
				// to be set first.
				createChildNodes(document, node);
			}
			
		}
		catch (BadLocationException e)
		{
			e.printStackTrace();
		}
		catch (BadPositionCategoryException e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * elem resets for each partition, so a block name or word token is applied to the last root
	 * only when a root token came earlier in the same partition. The first such token ends that
	 * partition's scan, and any later tokens there are ignored.
	 */
	private List<OutlineElement> createRootNodes(IDocument document) throws BadLocationException {
		ITypedRegion[] partitions = document.getDocumentPartitioner().computePartitioning(0, document.getLength());
		LinkedList<OutlineElement> rootElements = new LinkedList<OutlineElement>();
		//分割ごとに繰り返し(for)
		for (int i = 0; i < partitions.length; i++) {
			ITypedRegion reg = partitions[i];
			if (reg.getType().equals(IContentType.STATEMENT)) {
				//PartitionerScannerに登録されたルール次第でアウトラインに表示される	
				outlineScanner.setRange(document, reg.getOffset(), reg.getLength());
				IToken t;
				OutlineElement elem = null;
				while ((t = outlineScanner.nextToken()) != Token.EOF) {
					//ルートの時
					if (OutlineTokenProvider.OUTLINE_ROOT.equals(t)) {
						String word = document.get(outlineScanner.getTokenOffset(), outlineScanner.getTokenLength());
						elem = new OutlineElement(word,reg,page.getOutlineInput());
						rootElements.add(elem);
					}
					// ルートにブロック名が設定されていない場合は、直前のルートにブロック名を設定する
					else if (elem != null && TokenProvider.STATEMENT_BLOCKNAME.equals(t)) {
						String word = document.get(outlineScanner.getTokenOffset(), outlineScanner.getTokenLength());
						// Whitespace and slashes are stripped, e.g. "/ BLK /" becomes "BLK".
						rootElements.peekLast().setName(word.replaceAll("[\\s/]+", ""));
						break;
					}
					//ルートにブロック名が設定されていない場合は、直前のルートにWORDを設定する
					else if (elem != null && TokenProvider.STATEMENT_WORD.equals(t)) {
						String word = document.get(outlineScanner.getTokenOffset(), outlineScanner.getTokenLength());
						rootElements.peekLast().setWord(word);
						break;
					}
				}
			}
		}
		//ルートが見つからない場合は既定のルートを追加
		if (rootElements.size() == 0) {
			rootElements.add(createDefaultRootNode(document));
		}
		return rootElements;
	}
	
	/**
	 * The position spans the whole document; as the only root it later gets the same length back
	 * from parse.
	 */
	private OutlineElement createDefaultRootNode(IDocument document) {
		OutlineElement elem = new OutlineElement("program");
		elem.setName("main");
		elem.setPosition(new Position(0, document.getLength()));
		elem.setParent(page.getOutlineInput());
		return elem;
	}
	

    // 子要素の構築
    private void createChildNodes(IDocument document, OutlineElement parent)
            throws BadLocationException, BadPositionCategoryException {
        // Partitioning covers only the parent's range, so children are found only inside that
        // root; the token handling mirrors createRootNodes.
        ITypedRegion[] partitions = document.getDocumentPartitioner()
                .computePartitioning(parent.getPosition().offset, parent.getPosition().length);
        LinkedList<OutlineElement> children = new LinkedList<OutlineElement>();
        for (int i = 0; i < partitions.length; i++) {
            ITypedRegion reg = partitions[i];
            if (reg.getType().equals(IContentType.STATEMENT)) {
            	//範囲の指定
                outlineScanner
                        .setRange(document, reg.getOffset(), reg.getLength());
                IToken t;
                OutlineElement elem = null;
                while ((t = outlineScanner.nextToken()) != Token.EOF) {
                	//子要素の時
                    if (OutlineTokenProvider.OUTLINE_CHILD.equals(t)) {
                        String word = document.get(outlineScanner.getTokenOffset(), outlineScanner.getTokenLength());
                        elem = new OutlineElement(word,reg,page.getOutlineInput());
                        children.add(elem);
                        // Child positions are registered as soon as they are built, without the
                        // length adjustment that roots get.
                        document.addPosition(IOutlineContentType.DOCUMENT_OUTLINE_SEGMENT, elem.getPosition());
                    }
                    // 子要素にブロック名が設定されていない場合は、直前の子要素にブロック名を設定する
                    else if (elem != null && TokenProvider.STATEMENT_BLOCKNAME.equals(t)) {
                        String word = document.get(outlineScanner.getTokenOffset(), outlineScanner.getTokenLength());
                        children.peekLast().setName(word.replaceAll("[\\s/]+", ""));
                        break;
                    }
                    // 子要素に代入名が設定されていない場合は、直前の子要素に代入名を設定する
                    else if (elem != null && TokenProvider.STATEMENT_WORD.equals(t)) {
                        String word = document.get(outlineScanner.getTokenOffset(), outlineScanner.getTokenLength());
                        children.peekLast().setWord(word);
                        break;
                    }
                }
            }//if
        }//for
        parent.addChildren(children);
    }


	// implements ITreeContentProvide //
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The old document loses its category and updater first, and a category that is already
		// gone is ignored.
		if (oldInput != null) {
			IDocument document = page.getDocumentProvider().getDocument(oldInput);
			if (document != null) {
				try {
					document.removePositionCategory(IOutlineContentType.DOCUMENT_OUTLINE_SEGMENT);
				}
				catch (BadPositionCategoryException e) {
				}
				document.removePositionUpdater(positionUpdater);
			}
		}
		// When the new input has no document, this leaves an empty outline instead of the previous
		// roots.
		if (contents != null)
			contents.clear();
		if (newInput != null) {
			IDocument document = page.getDocumentProvider().getDocument(newInput);
			if (document != null) {
				// The category and updater are added before parse, which stores positions under
				// that category.
				document.addPositionCategory(IOutlineContentType.DOCUMENT_OUTLINE_SEGMENT);
				document.addPositionUpdater(positionUpdater);
				parse(document);
			}
		}
	}

	public void dispose() {
		if (contents != null) {
			contents.clear();
			contents = null;
		}
	}

	/**
	 * Needs contents to be set, that is, a document must have been parsed for the current input.
	 */
	public Object[] getElements(Object element) {
		return contents.toArray();
	}

	public boolean hasChildren(Object element) {
		// The input always reports children; they are the roots in contents.
		if (element == page.getOutlineInput())
			return true;
		if (element instanceof OutlineElement)
			return ((OutlineElement) element).hasChildren();
		return false;
	}

	public Object getParent(Object element) {
		if (element instanceof OutlineElement)
			return ((OutlineElement) element).getParent();
		return null;
	}

	public Object[] getChildren(Object element) {
		if (element == page.getOutlineInput())
			return contents.toArray();
		if (element instanceof OutlineElement)
			return ((OutlineElement) element).getChildren();
		return new Object[0];
	}
}
