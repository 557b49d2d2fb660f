/*
 * Builds a calculator for chemical equilibrium that links concentrations, the equilibrium
 * constant, the standard free energy change and the free energy change. init lays out the panels
 * and wires the combo box t. The index of t picks the formula label, the input panels that
 * hideShow displays, and the branch that go runs. The Calculate button runs go, which reads every
 * field (a blank field counts as 0), converts the temperature to Kelvin and the energy to
 * kCal/mol, computes the chosen result and writes it back through round and the unit converters.
 * main hosts the applet in a centered Frame.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Keq extends Applet {
    private JButton cal = new JButton("Calculate");
    private JButton clear = new JButton("Clear");
    /**
     * Used both by init for the applet and by main for the host frame, so the two sizes stay
     * equal.
     */
    private static int appletW = 600;
    private static int appletH = 350;
    private JComboBox t;
    /**
     * Order matters: the index chosen in t is also the index into formulas, the case in hideShow
     * and the TYPE branch in go, so all four must be kept in step.
     */
    private String [] types = {
        "<html>Calculate K<sub>eq</sub> from concentrations</html>",
        "<html>Calculate K<sub>eq</sub> from &#916;G<sup>0</sup></html>",
        "<html>Calculate &#916;G<sup>0</sup> from K<sub>eq</sub></html>",
        "<html>Calculate &#916;G<sup>0</sup> from concentrations</html>",
        "<html>Calculate &#916;G from &#916;G<sup>0</sup> and K<sub>eq</sub></html>",
        "<html>Calculate &#916;G from &#916;G<sup>0</sup> and concentrations</html>"
    };
    private String [] formulas = {
            "<html>aA + bB -&gt; pP + qQ &nbsp;&nbsp;&nbsp;&nbsp; K<sub>eq</sub> = [P]<sup>p</sup>[Q]<sup>q</sup> / [A]<sup>a</sup>[B]<sup>b</sup><br></html>",
            "<html>\tK<sub>eq</sub> = exp ( - &#916;G<sup>0</sup> / RT ) </html>",
            "<html>   &#916;G<sup>0</sup> = - RT ln( K<sub>eq</sub> ) </html>",
            "<html> aA + bB -&gt; pP + qQ &nbsp;&nbsp;&nbsp;&nbsp; &#916;G<sup>0</sup> = - RT ln ( [P]<sup>p</sup>[Q]<sup>q</sup> / [A]<sup>a</sup>[B]<sup>b</sup> )</html>",
            "<html> &#916;G = &#916;G<sup>0</sup> + RT ln( K<sub>eq</sub> ) </html>",
            "<html> aA + bB -&gt; pP + qQ &nbsp;&nbsp;&nbsp;&nbsp; &#916;G = &#916;G<sup>0</sup> + RT ln ( [P]<sup>p</sup>[Q]<sup>q</sup> / [A]<sup>a</sup>[B]<sup>b</sup> )<br> </html>"
    };
    /**
     * init assigns a new field to each of these, so the components shown on screen and read by go
     * are the ones created there.
     */
    private JTextField atf = new JTextField(3);
    private JTextField btf = new JTextField(3);
    private JTextField ptf = new JTextField(3);
    private JTextField qtf = new JTextField(3);
    private JTextField AAtf = new JTextField(3);
    private JTextField BBtf = new JTextField(3);
    private JTextField PPtf = new JTextField(3);
    private JTextField QQtf = new JTextField(3);
    private JTextField G0tf = new JTextField(3);
    private JTextField Gtf = new JTextField(3);
    private JTextField keqtf = new JTextField(3);
    private JTextField tem = new JTextField(3);
    private String [] tunits = {"Kelvin","Celsius","Fahrenheit"};
    private JComboBox tu;
    private String [] gunits = {"<html> kCal/mol</html>","<html>kJ/mol</html>"};
    private JComboBox gu1, gu2;
    /**
     * Gas constant in kJ/(mol·K); R is the same constant in kCal/(mol·K), and the ratio R/R1
     * (about 0.2390) is the kJ-to-kCal factor used by gU0 and gU.
     */
    private double R1 = .0083144;
    private double R = .0019872;
    private JLabel f;
    JPanel jp3b1 = new JPanel();
    JPanel jp3b2 = new JPanel();
    JPanel jp3b3 = new JPanel();
    JPanel jp3b4 = new JPanel();
    JPanel jp3a = new JPanel();

    private static Keq _instance;
    /**
     * Creates one shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static Keq getKeq() {
		if (_instance == null) {
			_instance = new Keq();
		}
		return _instance;
	}

    public void init(){
        setSize(appletW, appletH);
        setLayout(new BorderLayout());
        JPanel main1 = new JPanel();
        JPanel main2 = new JPanel();
        JPanel main3 = new JPanel();
        t = new JComboBox(types);
        // The last entry starts selected; every panel starts visible, which is the layout hideShow
        // gives index 5, so no hideShow call is needed at startup.
        t.setSelectedIndex(types.length-1);
       main1.add(t);
       t.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                f.setText(formulas[t.getSelectedIndex()]);
                hideShow(t.getSelectedIndex());
            }
            }
       );
        f = new JLabel(formulas[formulas.length-1]);
        main2.add(f);

        // The two rows of five cells are a blank cell plus the coefficients a, b, p and q, then a
        // caption plus the concentrations [A], [B], [P] and [Q].
        jp3a.setLayout(new GridLayout(2,5));
        jp3a.add(new JLabel());
        JPanel jp31 = new JPanel();
        JPanel jp32 = new JPanel();
        JPanel jp33 = new JPanel();
        JPanel jp34 = new JPanel();
        JPanel jp351 = new JPanel();
        JPanel jp352 = new JPanel();
        JPanel jp361 = new JPanel();
        JPanel jp362 = new JPanel();
        jp31.add(new JLabel("a"));
        atf = new JTextField("1",5);
        jp31.add(atf);
        jp32.add(new JLabel("b"));
        btf = new JTextField("1",5);    
        jp32.add(btf);
        jp33.add(new JLabel("p"));
        ptf = new JTextField("1",5);
        jp33.add(ptf);
        jp34.add(new JLabel("q"));
        qtf = new JTextField("1",5);
        jp34.add(qtf);
        jp351.add(new JLabel("[A]"));
        AAtf = new JTextField(5);
        jp351.add(AAtf);
        jp352.add(new JLabel("[B]"));
        BBtf = new JTextField(5);
        jp352.add(BBtf);                        
        jp361.add(new JLabel("[P]"));
        PPtf = new JTextField(5);
        jp361.add(PPtf);                                
        jp362.add(new JLabel("[Q]"));
        QQtf = new JTextField(5);
        jp362.add(QQtf);
        jp3a.add(jp31);
        jp3a.add(jp32);
        jp3a.add(jp33);
        jp3a.add(jp34);
        jp3a.add(new JLabel("Concentrations (M)"));
        jp3a.add(jp351);
        jp3a.add(jp352);
        jp3a.add(jp361);
        jp3a.add(jp362);

        JPanel jp4 = new JPanel();
        jp3b1.add(new JLabel("<html>Temperature T</html"));
        // The default of 300 is read as Kelvin because tu starts at its first entry.
        tem = new JTextField("300",5);
        tu = new JComboBox(tunits);
        jp3b1.add(tem);
        jp3b1.add(tu);
       
        jp3b2.add(new JLabel("<html>Equilibrium Constant K<sub>eq</sub></html"));
        keqtf = new JTextField(10);
        jp3b2.add(keqtf);
        
        jp3b3.add(new JLabel("<html>&#916;G<sup>0</sup></html"));
        G0tf = new JTextField(10);
        gu1 = new JComboBox(gunits);
        jp3b3.add(G0tf);
        jp3b3.add(gu1);
       
        jp3b4.add(new JLabel("<html>&#916;G</html"));
        Gtf = new JTextField(10);
        gu2 = new JComboBox(gunits);
        jp3b4.add(Gtf);
        jp3b4.add(gu2);
        jp4.setLayout(new GridLayout(4,1));
        jp4.add(jp3b1);
        jp4.add(jp3b2);
        jp4.add(jp3b3);
        jp4.add(jp3b4);
        main3.setLayout(new BorderLayout());
        main3.add(jp3a,BorderLayout.NORTH);
        main3.add(jp4, BorderLayout.CENTER);
        JPanel jp5 = new JPanel();
        jp5.add(cal);
        jp5.add(clear);
        main3.add(jp5,BorderLayout.SOUTH );
        cal.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                go();
            }
        });
        clear.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                clear();
            }
        });
        setLayout(new BorderLayout());
        add(main1,BorderLayout.NORTH);
        add(main3,BorderLayout.SOUTH);
        add (main2, BorderLayout.CENTER);
        t.setBackground(Color.white);
        cal.setBackground(Color.white);
        clear.setBackground(Color.white);
        tu.setBackground(Color.white);
        gu1.setBackground(Color.white);
        gu2.setBackground(Color.white);
        jp3a.setBackground(new Color(250,245,235));
        jp31.setBackground(new Color(250,245,235));
        jp32.setBackground(new Color(250,245,235));
        jp33.setBackground(new Color(250,245,235));
        jp34.setBackground(new Color(250,245,235));
        jp351.setBackground(new Color(250,245,235));
        jp352.setBackground(new Color(250,245,235));
        jp361.setBackground(new Color(250,245,235));
        jp362.setBackground(new Color(250,245,235));
        jp4.setBackground(new Color(250,245,235));
        jp3b1.setBackground(new Color(250,245,235));
        jp3b2.setBackground(new Color(250,245,235));
        jp3b3.setBackground(new Color(250,245,235));
        jp3b4.setBackground(new Color(250,245,235));
        main1.setBackground(new Color(255,250,240));
        main2.setBackground(new Color(245,245,245));
        main3.setBackground(new Color(250,245,235));
        // Leaves the coefficient and temperature fields as they are, so their defaults of 1 and
        // 300 survive the startup call.
        clear();
    }
    public void clear(){
        AAtf.setText("");
        BBtf.setText("");
        PPtf.setText("");
        QQtf.setText("");
        keqtf.setText("");
        G0tf.setText("");
        Gtf.setText("");
    }
    /**
     * Shows only the panels that calculation type a reads or writes; types 1 and 2 show the same
     * panels because each uses T, Keq and ΔG0. An index outside 0 to 5 changes nothing.
     */
    public void hideShow(int a){
        if ( a == 0){
            jp3a.setVisible(true);
            jp3b1.setVisible(false);
            jp3b2.setVisible(true);
            jp3b3.setVisible(false);
            jp3b4.setVisible(false);
        }else if (a==1){
            jp3a.setVisible(false);
            jp3b1.setVisible(true);
            jp3b2.setVisible(true);
            jp3b3.setVisible(true);
            jp3b4.setVisible(false);
        }else if (a==2){
            jp3a.setVisible(false);
            jp3b1.setVisible(true);
            jp3b2.setVisible(true);
            jp3b3.setVisible(true);
            jp3b4.setVisible(false);
        }else if (a==3){
            jp3a.setVisible(true);
            jp3b1.setVisible(true);
            jp3b2.setVisible(true);
            jp3b3.setVisible(true);
            jp3b4.setVisible(false);
        }else if (a==4){
            jp3a.setVisible(false);
            jp3b1.setVisible(true);
            jp3b2.setVisible(true);
            jp3b3.setVisible(true);
            jp3b4.setVisible(true);
        }else if (a==5){
            jp3a.setVisible(true);
            jp3b1.setVisible(true);
            jp3b2.setVisible(true);
            jp3b3.setVisible(true);
            jp3b4.setVisible(true);
        }        
    }
    /**
     * Reads every input no matter which type is selected; a blank field stays 0 and text that is
     * not a number makes the Double constructor throw before any output is written.
     */
    public void go(){
        int TYPE = t.getSelectedIndex();
        double a = 0;
        double b = 0;
        double p = 0;
        double q = 0;
        double AA= 0;
        double BB= 0;
        double PP= 0;
        double QQ= 0;
        double keq= 0;
        double T= 0;
        double G0= 0;
        double G= 0;
        if ( atf.getText().trim().length() > 0){
             a = (new Double (atf.getText())).doubleValue();
        }
        
        if ( btf.getText().trim().length() > 0){
             b = (new Double (btf.getText())).doubleValue();
        }
        if ( ptf.getText().trim().length() > 0){
             p = (new Double (ptf.getText())).doubleValue();
        }
        if ( qtf.getText().trim().length() > 0){
             q = (new Double (qtf.getText())).doubleValue();
        }
        if ( AAtf.getText().trim().length() > 0){
             AA = (new Double (AAtf.getText())).doubleValue();
        }
        if ( BBtf.getText().trim().length() > 0){
             BB = (new Double (BBtf.getText())).doubleValue();
        }
        if ( PPtf.getText().trim().length() > 0){
             PP = (new Double (PPtf.getText())).doubleValue();
        }
        if ( QQtf.getText().trim().length() > 0){
             QQ = (new Double (QQtf.getText())).doubleValue();
        }
        if ( G0tf.getText().trim().length() > 0){
             G0 = (new Double (G0tf.getText())).doubleValue();
        }
        if ( Gtf.getText().trim().length() > 0){
             G = (new Double (Gtf.getText())).doubleValue();
        }
        if ( keqtf.getText().trim().length() > 0){
             keq = (new Double (keqtf.getText())).doubleValue();
        }
        if ( tem.getText().trim().length() > 0){
             T = (new Double (tem.getText())).doubleValue();
        }
        // Celsius adds 273.15; Fahrenheit uses 5/9 of (T-32), so 77 °F gives 25 + 273.15 = 298.15
        // K.
        if (tu.getSelectedIndex()==1){
            T = T+273.15;
        }else if(tu.getSelectedIndex()==2){
            //FtoK
            T = 0.555555556*(T-32)+273.15;
        }
        // ΔG0 is taken in kCal/mol from here on because R is in kCal, whichever unit gu1 shows.
        double G01 = gU0(G0,gu1.getSelectedIndex());
        /* TYPE
        0: Calculate K from concentrations      
        1: Calculate K from delta G0 
        2: Calculate G0 from K    
        3.Calculate G0 from concentrations     
        4: Calculate G from G0 and K  
        5: Calculate G from G0 and concentrations
         */
        double temp = 0;
        if (TYPE == 0){
            // If both product coefficients are 0, nothing is computed and the Keq field keeps its
            // old text. Example: all coefficients 1, [A]=0.1, [B]=0.2, [P]=0.5, [Q]=0.4 gives
            // 0.2/0.02 = 10.
            if ( (p != 0) || (q != 0)) {
                temp = Math.pow(PP,p)*Math.pow(QQ,q)/Math.pow(AA,a)/Math.pow(BB,b);
                keqtf.setText(""+round(temp));
            }
            
        }  else if (TYPE == 1){
            // If T is not positive, temp stays 0 and "0.0" is written. Example: ΔG0 = -1 kCal/mol
            // at 300 K gives exp(1/0.59616) ≈ 5.352, shown as 5.35.
            if (T > 0){
                temp = Math.exp(-G01/R/T);
            }
            keqtf.setText(""+round(temp));
        }else if (TYPE==2){
            // The log needs a positive Keq; otherwise 0 is written. Example: Keq = 10 at 300 K
            // gives -0.59616 × 2.3026 ≈ -1.373 kCal/mol, or about -5.74 in kJ/mol.
            if (keq > 0){
                temp = -R*T*Math.log(keq);
            }
            G0tf.setText(""+round(gU(temp,gu1.getSelectedIndex())));
        }else if (TYPE==3){
            if ( (p != 0) || (q != 0)) {
                // A Keq computed from concentrations replaces the typed one; when p and q are both
                // 0, the Keq typed in the field is used instead.
                keq = Math.pow(PP,p)*Math.pow(QQ,q)/Math.pow(AA,a)/Math.pow(BB,b);
                keqtf.setText(""+round(keq));
            }
            if (keq > 0){
                temp = -R*T*Math.log(keq);
            }
            G0tf.setText(""+round(gU(temp,gu1.getSelectedIndex())));
        }else if (TYPE==4){
            if (keq > 0){
                // ΔG0 is read in the unit of gu1 and ΔG is written in the unit of gu2, so the two
                // may differ.
                temp = G01 + R*T*Math.log(keq);
            }
            Gtf.setText(""+round(gU(temp,gu2.getSelectedIndex())));
        }else if (TYPE==5){
            if ( (p != 0) || (q != 0)) {
                keq = Math.pow(PP,p)*Math.pow(QQ,q)/Math.pow(AA,a)/Math.pow(BB,b);
                keqtf.setText(""+round(keq));
            }
            if (keq > 0){
                temp = G01 + R*T*Math.log(keq);
            }
            Gtf.setText(""+round(gU(temp,gu2.getSelectedIndex())));
        }
    }
    // converts an energy in the selected unit to kCal/mol
    public double gU0(double G, int u){
        // Index 1 is kJ/mol: multiplying by R/R1 turns 4.184 kJ/mol into about 1.000 kCal/mol. Any
        // other index is returned unchanged as kCal/mol.
        if (u == 1){
            G=G/R1*R;
        }
        return G;
    }
    // converts an energy in kCal/mol to the selected unit
    public double gU(double G2, int u){
        // Multiplies by R1/R (about 4.184) for index 1, so -1.373 kCal/mol becomes about -5.744
        // kJ/mol.
        if (u == 1){
            G2 = G2/R*R1;
        }
        return G2;
    }
    /**
     * Keeps three significant figures below 10 and one decimal place from 10 up. num is scaled up
     * by 10 until it reaches 10, while f tracks that scale times 10. Example: 0.012345 becomes
     * 12.345 with f = 10000, and round(123.45)/10000 = 0.0123; 12.345 gives 123/10 = 12.3; 0 skips
     * the loop and returns 0.
     */
    public double round(double num){
        double f = 10;
        while (num != 0 && Math.abs(num)<10){
            num = num * 10;
            f = f*10;
        }
        // Math.round stops at Long.MAX_VALUE, and a double that large is already a whole number.
        return (Math.abs(num*1e1) >= Long.MAX_VALUE ? num*1e1 : Math.round(num*1e1))/f;
    }
    public static void main(String [] a){
        // The applet is built directly, so init must be called by hand; no browser calls it here.
        Keq k = new Keq();
        final Frame f = new Frame();
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                f.dispose();
            }
        });
        f.setTitle("Equilibrium Constant Calculator 1.0");
        f.add(k,BorderLayout.CENTER);
        k.init();
        // The size must be set before centering, because the location is computed from the frame's
        // own size.
        f.setSize(appletW, appletH);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame by offsetting half of the spare width and height of the screen.
        f.setLocation((screenSize.width - f.getSize().width)/2, 
                (screenSize.height - f.getSize().height)/2);
        f.setVisible(true);
    }
} //end class Keq
