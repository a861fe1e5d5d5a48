/*
 * Applies one fixed, branch-free sequence of AND, AND-NOT, OR and XOR operations to the integer
 * fields of a BitsliceState. Every bit position of those fields is an independent lane run through
 * the same boolean circuit. The constructor keeps the state object by reference, and transform
 * rewrites its fields in place. Many fields are scratch values that are overwritten several times
 * within one call. Others are updated by XORing a freshly computed term into what they already
 * held. So the statement order, and the values the state held before the call, both decide the
 * result.
 */
package com.google.crypto.bitslice;

/**
 * One stage of a bitsliced boolean network that updates the shared state in place.
 * The byte array arguments are not used by this stage.
 */
final class BitsliceRound2 implements BlockTransform {
  /**
   * The object whose fields are both the inputs and the outputs of this stage. It is held by
   * reference, so every write made in transform is visible through any other reference to the same
   * object. Being final, the stage stays bound to one state for its whole lifetime.
   */
  final BitsliceState state;

  /**
   * Stores the given state without copying or checking it. A null argument is accepted here and
   * only surfaces as a NullPointerException when transform first dereferences the field.
   */
  BitsliceRound2(BitsliceState state) {
    this.state = state;
  }

  /**
   * Evaluates the circuit as one straight-line block with no loops or conditions, so each call
   * runs the same operations whatever the bit values are. Each statement reads current field
   * values and writes one field, and later statements read fields written earlier in the same
   * call, so swapping statements changes the output. Because ~ is applied to these fields and the
   * result is assigned back without a cast, they are int or long, and every operator works on each
   * bit position separately.
   */
  @Override
  public void transform(byte[] input, byte[] output) {
    // regAp is rebuilt in four steps; its old value survives only the first, where lanes set in
    // regCapI are cleared. For one lane with regAp=1, regCapI=0, regBJ=1, regBb=0 and regAr=1, the
    // chain gives 1, then 0, then 0, then 1.
    state.regAp = state.regAp & ~state.regCapI;
    state.regAp = state.regBJ ^ state.regAp;
    state.regAp = state.regBb | state.regAp;
    state.regAp = state.regAr ^ state.regAp;
    // The rebuilt regAp is XORed into regAm, and that sum into regCapT. regCapT therefore keeps
    // its earlier value and gains a new term instead of being replaced.
    state.regAm = state.regAp ^ state.regAm;
    state.regCapT = state.regAm ^ state.regCapT;
    // regBk mixes its own old value with regC, regAQ, regCapI and regBW. The OR with regCapI
    // forces each lane where regCapI is 1 to 1 before the final XOR with regBW.
    state.regBk = state.regC | state.regBk;
    state.regBk = state.regAQ ^ state.regBk;
    state.regBk = state.regBk | state.regCapI;
    state.regBk = state.regBW ^ state.regBk;
    // regAS combines the new regBk with its own old value and is then masked by regK, so a lane
    // where regK is 0 reduces to regBL alone. The result is accumulated into regCapR.
    state.regAS = state.regBk ^ state.regAS;
    state.regAS = state.regK & state.regAS;
    state.regAS = state.regBL ^ state.regAS;
    state.regCapR = state.regAS ^ state.regCapR;
    // regCapE is XORed with regBm ^ regAA before regAA is overwritten with regCapE & regA. The XOR
    // has to come first, because the overwrite reads the new regCapE and discards the old regAA.
    state.regAA = state.regBm ^ state.regAA;
    state.regCapE = state.regAA ^ state.regCapE;
    state.regAA = state.regCapE & state.regA;
    state.regBm = state.regAk & ~state.regAA;
    // regAS and regBL both receive regAk & regAA. regBL is then turned into regAc with those lanes
    // cleared, while regAS keeps the plain product until regS is mixed into it.
    state.regAS = state.regAk & state.regAA;
    state.regBL = state.regAk & state.regAA;
    state.regBL = state.regAc & ~state.regBL;
    state.regBk = state.regAc & state.regAA;
    state.regBW = state.regA & ~state.regAA;
    // regAQ, regAm and regAp each start from the same regAk & ~regBW and are then shaped
    // differently. They must read regBW before it is itself overwritten with that same expression
    // a few steps later.
    state.regAQ = state.regAk & ~state.regBW;
    state.regAm = state.regAk & ~state.regBW;
    state.regAm = state.regCapE ^ state.regAm;
    state.regAp = state.regAk & ~state.regBW;
    state.regAp = state.regAA ^ state.regAp;
    state.regAp = state.regAp | state.regAc;
    state.regBW = state.regAk & ~state.regBW;
    // regAr and regBJ are built interleaved. The first regAr value is the last term folded into
    // regBJ, and only then is regAr recomputed from regCe, regCapE, regAh and regCapM, so moving
    // that recomputation earlier would change regBJ.
    state.regAr = state.regCapE | state.regCe;
    state.regAr = state.regCh ^ state.regAr;
    state.regAr = state.regAr ^ state.regCapM;
    state.regBJ = state.regBe & ~state.regCapE;
    state.regBJ = state.regBJ & state.regCapM;
    state.regBJ = state.regCh ^ state.regBJ;
    state.regBJ = state.regBJ & ~state.regG;
    state.regBJ = state.regAr ^ state.regBJ;
    state.regAr = state.regCe & ~state.regCapE;
    state.regAr = state.regAh ^ state.regAr;
    state.regAr = state.regAr & state.regCapM;
    // regAT holds regCapE | regA for a while. The next two steps give regAJ = regAT | regAk: a
    // lane with regAT=1 yields 1 ^ 0 = 1, and a lane with regAT=0 yields 0 ^ regAk. The AND-NOT
    // that follows keeps only regAc lanes where that union is 0.
    state.regAT = state.regCapE | state.regA;
    state.regAJ = state.regAk & ~state.regAT;
    state.regAJ = state.regAT ^ state.regAJ;
    state.regAJ = state.regAc & ~state.regAJ;
    // regBh starts as regCapE ^ (regAk & regAT) and is used twice before it is rewritten. It is
    // first XORed into regBk, then narrowed to the lanes where regAc is 1.
    state.regBh = state.regAk & state.regAT;
    state.regBh = state.regCapE ^ state.regBh;
    state.regBk = state.regBh ^ state.regBk;
    state.regBk = state.regCapM | state.regBk;
    state.regBh = state.regAc & state.regBh;
    // regCg and regBm are both taken from regAT before regAT is replaced by regBm ^ regAc. That
    // replacement reads the regBm written just before it, not the earlier regAk & ~regAA.
    state.regCg = state.regAT | state.regAc;
    state.regBm = state.regAT ^ state.regBm;
    state.regAT = state.regBm ^ state.regAc;
    // regS = regCapE & ~regA marks lanes where regCapE is 1 and regA is 0. It is reused as an
    // input to regBW, regBA, regAS and regBm before it is narrowed with regAk.
    state.regS = state.regCapE & ~state.regA;
    state.regBW = state.regS ^ state.regBW;
    state.regBW = state.regBW & ~state.regAc;
    state.regBW = state.regBX ^ state.regBW;
    state.regBA = state.regS ^ state.regAk;
    state.regBh = state.regBA ^ state.regBh;
    state.regBA = state.regS & ~state.regAc;
    state.regBA = state.regBm ^ state.regBA;
    state.regBA = state.regCapM | state.regBA;
    state.regAS = state.regS ^ state.regAS;
    // regBm is built as a chain. A lane where regAk and regS are both 1 starts at 1 and is XORed
    // with regAA. The result is then inverted inside regAc, mixed with regAS, cleared where
    // regCapM is 1, and finally combined with regAT.
    state.regBm = state.regAk & state.regS;
    state.regBm = state.regAA ^ state.regBm;
    state.regBm = state.regAc & ~state.regBm;
    state.regBm = state.regAS ^ state.regBm;
    state.regBm = state.regBm & ~state.regCapM;
    state.regBm = state.regAT ^ state.regBm;
    state.regS = state.regAk & state.regS;
    // regAT becomes regCapE ^ regA and is absorbed into regS, and regS then into regAp. regAp
    // therefore depends on this updated regS, not on the first regS value.
    state.regAT = state.regCapE ^ state.regA;
    state.regS = state.regAT ^ state.regS;
    state.regAp = state.regS ^ state.regAp;
    state.regAp = state.regAp & ~state.regCapM;
    state.regAS = state.regAk & state.regAT;
    state.regAS = state.regAA ^ state.regAS;
    state.regAV = state.regAk & ~state.regAT;
    state.regAV = state.regAA ^ state.regAV;
    // The first two steps reduce to regAi & regCapE, since regAi ^ (regAi & ~regCapE) keeps regAi
    // only where regCapE is 1. The value is then passed through regCapM, regCapE, regG and regCapE
    // again, and the last step keeps regO lanes where the result is 0.
    state.regAA = state.regAi & ~state.regCapE;
    state.regAA = state.regAi ^ state.regAA;
    state.regAA = state.regAA & state.regCapM;
    state.regAA = state.regCapE ^ state.regAA;
    state.regAA = state.regAA & ~state.regG;
    state.regAA = state.regCapE ^ state.regAA;
    state.regAA = state.regO & ~state.regAA;
    // regBR = regA & ~regCapE is read by several following steps, including the finishing of
    // regAQ, so it must stay unchanged until then. It is first overwritten by the regAf & ~regBH
    // step.
    state.regBR = state.regA & ~state.regCapE;
    state.regBO = state.regAk & state.regBR;
    state.regAo = state.regAc & ~state.regBO;
    state.regAo = state.regAm ^ state.regAo;
    state.regAo = state.regCapM | state.regAo;
    state.regAo = state.regBh ^ state.regAo;
    state.regBO = state.regAc & state.regBO;
    state.regBO = state.regAV ^ state.regBO;
    state.regAV = state.regAk & state.regBR;
    state.regAV = state.regAT ^ state.regAV;
    state.regBL = state.regAV ^ state.regBL;
    state.regBL = state.regCapM | state.regBL;
    // These two steps compute regBR & ~regAk. A lane with regBR=1 and regAk=0 gives 0 ^ 1 = 1,
    // while regAk=1 gives 1 ^ 1 = 0. Only lanes where regAc is also 1 survive the next AND.
    state.regAV = state.regAk & state.regBR;
    state.regAV = state.regBR ^ state.regAV;
    state.regAV = state.regAc & state.regAV;
    state.regAV = state.regS ^ state.regAV;
    state.regBA = state.regAV ^ state.regBA;
    // regBA is masked by regCapU, so in lanes where regCapU is 0 it reduces to regAo, and regBr is
    // XORed with just regAo there. The updated regBr then feeds regCf and regBA through OR and
    // clears lanes of regAy through AND-NOT.
    state.regBA = state.regCapU & state.regBA;
    state.regBA = state.regAo ^ state.regBA;
    state.regBr = state.regBA ^ state.regBr;
    state.regCf = state.regBr | state.regCf;
    state.regAy = state.regAy & ~state.regBr;
    state.regBA = state.regBr | state.regCb;
    // regAo is rebuilt with the same masking shape, but with the complement: regAo becomes regCapU
    // & ~regAo. In lanes where regCapU is 0 the result reduces to regBm, and that value is
    // accumulated into regJ.
    state.regAo = state.regAc & state.regBR;
    state.regAo = state.regBX ^ state.regAo;
    state.regAo = state.regAo & ~state.regCapM;
    state.regAo = state.regBO ^ state.regAo;
    state.regAo = state.regCapU & ~state.regAo;
    state.regAo = state.regBm ^ state.regAo;
    state.regJ = state.regAo ^ state.regJ;
    // The block driven by regJ, regBE, regBl and regAL reuses regAo, regBX, regBV and regBm
    // several times as scratch space. Each read must be matched with the nearest earlier write,
    // not with the first time the name appears.
    state.regAo = state.regJ & state.regBE;
    state.regBm = state.regAo & ~state.regBl;
    state.regBO = state.regAo & ~state.regBl;
    state.regBH = state.regAo ^ state.regBH;
    state.regAo = state.regJ & ~state.regBE;
    // These two steps give regAo & regBl, because regAo ^ (regAo & ~regBl) clears the lanes where
    // regBl is 0. regAo is later narrowed to its regAL lanes and mixed with this value.
    state.regBX = state.regAo & ~state.regBl;
    state.regBX = state.regAo ^ state.regBX;
    state.regAV = state.regAo ^ state.regBl;
    state.regS = state.regAL & ~state.regAV;
    state.regAT = state.regAL & state.regAV;
    state.regAT = state.regBH ^ state.regAT;
    state.regAo = state.regAo & state.regAL;
    state.regAo = state.regBX ^ state.regAo;
    state.regBX = state.regBE ^ state.regJ;
    state.regBH = state.regBX & ~state.regAL;
    state.regBV = state.regBX ^ state.regBV;
    state.regBh = state.regAL & state.regBV;
    state.regAm = state.regAL & ~state.regBV;
    state.regAm = state.regJ ^ state.regAm;
    // regAw = regBE | regJ, and regBu = regAw & ~regJ equals regBE & ~regJ. Where regJ is 1 the OR
    // result is cleared, and where regJ is 0 the OR equals regBE.
    state.regAw = state.regBE | state.regJ;
    state.regBu = state.regAw & ~state.regJ;
    state.regBN = state.regAL | state.regBu;
    state.regBN = state.regAV ^ state.regBN;
    // regCi is XORed with regBu and then read twice. First regBu is rebuilt from the regAL lanes
    // of regCi, and only afterwards is regCi itself narrowed to regAL, so the rebuild of regBu
    // must stay ahead of the narrowing.
    state.regCi = state.regBu ^ state.regCi;
    state.regBu = state.regCi & state.regAL;
    state.regBu = state.regJ ^ state.regBu;
    state.regCi = state.regCi & state.regAL;
    state.regBm = state.regAw ^ state.regBm;
    state.regCi = state.regBm ^ state.regCi;
    state.regAI = state.regAw ^ state.regAI;
    state.regAI = state.regAI & ~state.regAL;
    state.regBm = state.regJ & ~state.regBl;
    state.regBm = state.regBE ^ state.regBm;
    state.regBm = state.regBm & ~state.regAL;
    state.regBm = state.regBV ^ state.regBm;
    // regBV changes role here and becomes regBE & ~regJ. It feeds regBO, regS, regBh, regBH and
    // the accumulated regCc, and is then rebuilt from regJ, regBl, regAL and regBX.
    state.regBV = state.regBE & ~state.regJ;
    state.regBO = state.regBV ^ state.regBO;
    state.regS = state.regBO ^ state.regS;
    state.regBO = state.regBV & ~state.regBl;
    state.regBO = state.regAw ^ state.regBO;
    state.regBh = state.regBO ^ state.regBh;
    state.regBH = state.regBO ^ state.regBH;
    state.regBV = state.regBV & ~state.regBl;
    state.regBV = state.regJ ^ state.regBV;
    state.regCc = state.regBV ^ state.regCc;
    state.regBV = state.regJ ^ state.regBl;
    state.regBV = state.regAL | state.regBV;
    state.regBV = state.regBX ^ state.regBV;
    // The regAQ started from regAk & ~regBW is finished by mixing in regBR, masking with regAc and
    // adding regAS. regAp absorbs the result, which leaves regAQ free to be rebuilt from regBw and
    // regCapE.
    state.regAQ = state.regBR ^ state.regAQ;
    state.regAQ = state.regAc & state.regAQ;
    state.regAQ = state.regAS ^ state.regAQ;
    state.regAp = state.regAQ ^ state.regAp;
    state.regAQ = state.regBw ^ state.regCapE;
    state.regAQ = state.regAQ & ~state.regCapM;
    state.regAQ = state.regBw ^ state.regAQ;
    state.regAQ = state.regG | state.regAQ;
    // regBw is overwritten with regAi & ~regCapE only after the regAQ chain has read its old
    // value. The new value feeds regAn and regAS.
    state.regBw = state.regAi & ~state.regCapE;
    state.regAn = state.regBw ^ state.regAn;
    state.regAn = state.regG | state.regAn;
    // The regAS produced here drives the following stretch. It clears lanes of regCi, is split
    // against regCapP and regAf, and is XORed into regAB. Its last step folds in regCapH.
    state.regAS = state.regBw & state.regCapM;
    state.regAS = state.regCh ^ state.regAS;
    state.regAS = state.regG | state.regAS;
    state.regAS = state.regBw ^ state.regAS;
    state.regAS = state.regO & state.regAS;
    state.regAS = state.regBJ ^ state.regAS;
    state.regAS = state.regAS ^ state.regCapH;
    state.regCi = state.regCi & ~state.regAS;
    state.regCi = state.regBH ^ state.regCi;
    // regBH = regAS & ~regCapP splits regAf. regBJ takes the lanes where both are 1, and regN
    // accumulates regBH ^ regAf. regBH is then replaced by regCapP | regAS.
    state.regBH = state.regAS & ~state.regCapP;
    state.regBJ = state.regAf & state.regBH;
    state.regBH = state.regBH ^ state.regAf;
    state.regN = state.regBH ^ state.regN;
    state.regCc = state.regCc | state.regAS;
    state.regBH = state.regCapP | state.regAS;
    // With regBH now equal to regCapP | regAS, regBw, regCh and regBR each combine regAf with it
    // in a different way (AND-NOT then XOR with regAS, AND, and AND-NOT). regD gates each of these
    // results in a later step.
    state.regBw = state.regAf & ~state.regBH;
    state.regBw = state.regAS ^ state.regBw;
    state.regBw = state.regBw & state.regD;
    state.regCh = state.regAf & state.regBH;
    state.regBR = state.regAf & ~state.regBH;
    state.regBX = state.regD & ~state.regBR;
    state.regBX = state.regBy ^ state.regBX;
    // regBy = regBH & ~regAS equals regCapP & ~regAS, since regBH is regCapP | regAS at this
    // point. Lanes where regAS is 1 are therefore always cleared.
    state.regBy = state.regBH & ~state.regAS;
    state.regBO = state.regBH ^ state.regAf;
    state.regAw = state.regD | state.regBO;
    state.regBB = state.regBH ^ state.regBB;
    state.regBw = state.regBB ^ state.regBw;
    // regBB is reassigned to regAS & regCapP only after its accumulated value has been added into
    // regBw. From here regBB is a scratch term for regAV, regAW, regBI and regBZ.
    state.regBB = state.regAS & state.regCapP;
    state.regAV = state.regD | state.regBB;
    state.regAW = state.regBB ^ state.regAf;
    state.regAW = state.regAW ^ state.regD;
    state.regBI = state.regAS & ~state.regBB;
    state.regBJ = state.regBI ^ state.regBJ;
    state.regAu = state.regBI ^ state.regAu;
    state.regAu = state.regD | state.regAu;
    state.regAu = state.regAf ^ state.regAu;
    state.regBU = state.regBI ^ state.regBU;
    state.regBI = state.regD & ~state.regBU;
    // regBc = regCapP ^ regAS is read for regCh and twice for regAf products before it is
    // narrowed. It is then rebuilt through regAf, regBH, regD and regBR.
    state.regBc = state.regCapP ^ state.regAS;
    state.regCh = state.regBc ^ state.regCh;
    state.regCh = state.regD | state.regCh;
    state.regBZ = state.regAf & state.regBc;
    state.regBZ = state.regBB ^ state.regBZ;
    state.regBZ = state.regBZ & ~state.regD;
    state.regBZ = state.regBU ^ state.regBZ;
    state.regBU = state.regAf & state.regBc;
    state.regBU = state.regBy ^ state.regBU;
    state.regBU = state.regD & ~state.regBU;
    state.regBc = state.regAf & ~state.regBc;
    state.regBc = state.regBH ^ state.regBc;
    state.regBc = state.regD | state.regBc;
    state.regBc = state.regBR ^ state.regBc;
    // regAS is accumulated into regAB, which then updates regCh and regBx. The steps that follow
    // either OR regAS into regBu and regAI, or clear the regAS lanes of regS, regAm, regBV and
    // regBh.
    state.regAB = state.regAS ^ state.regAB;
    state.regCh = state.regAB ^ state.regCh;
    state.regBx = state.regAB ^ state.regBx;
    state.regBu = state.regAS | state.regBu;
    state.regBu = state.regAo ^ state.regBu;
    state.regAo = state.regD & ~state.regAS;
    state.regAo = state.regBJ ^ state.regAo;
    state.regS = state.regS & ~state.regAS;
    state.regS = state.regAT ^ state.regS;
    state.regAm = state.regAm & ~state.regAS;
    state.regAm = state.regBV ^ state.regAm;
    // These two steps give regAS | regAf: a lane with regAS=1 yields 1 ^ 0 = 1, and a lane with
    // regAS=0 yields 0 ^ regAf. The value is XORed into regBU before it is ORed with regD.
    state.regBV = state.regAf & ~state.regAS;
    state.regBV = state.regAS ^ state.regBV;
    state.regBU = state.regBV ^ state.regBU;
    state.regBV = state.regD | state.regBV;
    state.regBh = state.regBh & ~state.regAS;
    state.regBh = state.regBm ^ state.regBh;
    state.regAI = state.regAS | state.regAI;
    state.regAI = state.regBN ^ state.regAI;
    // The block keyed on regCapE and regCapM rebuilds regBN, regAh, regAt and regAx. regAh is
    // overwritten only after it has been read into regBN, and regAx is read before its own regCapE
    // lanes are cleared.
    state.regBN = state.regAx & ~state.regCapE;
    state.regBN = state.regAh ^ state.regBN;
    state.regAh = state.regBN & state.regCapM;
    state.regAt = state.regBN ^ state.regAt;
    state.regBN = state.regBe & ~state.regCapE;
    state.regBN = state.regCe ^ state.regBN;
    state.regAh = state.regBN ^ state.regAh;
    state.regAh = state.regG | state.regAh;
    state.regAx = state.regAx & ~state.regCapE;
    state.regAx = state.regBe ^ state.regAx;
    state.regAx = state.regAx & state.regCapM;
    // regCe = regCapE ^ regAk is the shared term added into regCg, regBL, regAJ and regBk. The
    // previous regCe was last read when regBN was built, so this overwrite has to stay after that
    // read.
    state.regCe = state.regCapE ^ state.regAk;
    state.regCg = state.regCe ^ state.regCg;
    state.regBL = state.regCg ^ state.regBL;
    state.regAJ = state.regCe ^ state.regAJ;
    state.regBk = state.regAJ ^ state.regBk;
    // The regCapU masking shape appears again: in lanes where regCapU is 0, regBk becomes regAp.
    // That result is accumulated into regL.
    state.regBk = state.regCapU & ~state.regBk;
    state.regBk = state.regAp ^ state.regBk;
    state.regL = state.regBk ^ state.regL;
    state.regBk = state.regCapE | state.regAi;
    state.regBk = state.regAO ^ state.regBk;
    state.regAr = state.regBk ^ state.regAr;
    state.regAx = state.regBk ^ state.regAx;
    state.regAh = state.regAx ^ state.regAh;
    // regAx is rebuilt from regCapE | regAi, regW, regCapM, regG and regAr. The final step keeps
    // only lanes where regO is 1 and the built value is 0.
    state.regAx = state.regCapE | state.regAi;
    state.regAx = state.regW ^ state.regAx;
    state.regAx = state.regAx & ~state.regCapM;
    state.regAx = state.regG | state.regAx;
    state.regAx = state.regAr ^ state.regAx;
    state.regAx = state.regO & ~state.regAx;
    state.regAr = state.regCapE | state.regBe;
    state.regAr = state.regCapM & state.regAr;
    state.regAr = state.regBN ^ state.regAr;
    state.regAQ = state.regAr ^ state.regAQ;
    state.regAA = state.regAQ ^ state.regAA;
    // regCapD accumulates regAQ ^ regAA through regAA. From here regCapD, regCapT and regCapL
    // select the lanes used for regAR, regBj, regAv, regBg, regAQ, regAr and regBN, so regCapD
    // must be updated first.
    state.regCapD = state.regAA ^ state.regCapD;
    state.regAA = state.regCapT ^ state.regCapD;
    // A value x is split by regBr into x & ~regBr and regBr & ~x. Each part is then XORed with a
    // shared term (regBj here, regBd for the regBP split) and accumulated into regCapI and regBT,
    // or into regAk and regAa.
    state.regAR = state.regCapD | state.regAR;
    state.regAR = state.regAv ^ state.regAR;
    state.regAv = state.regAR & ~state.regBr;
    state.regAR = state.regBr & ~state.regAR;
    state.regBj = state.regBj & ~state.regCapD;
    state.regBj = state.regBg ^ state.regBj;
    state.regAv = state.regBj ^ state.regAv;
    state.regCapI = state.regAv ^ state.regCapI;
    state.regAR = state.regBj ^ state.regAR;
    state.regBT = state.regAR ^ state.regBT;
    state.regBP = state.regBP & ~state.regCapD;
    state.regBP = state.regAH ^ state.regBP;
    state.regAH = state.regBP & ~state.regBr;
    state.regBP = state.regBr & ~state.regBP;
    state.regAR = state.regCapT & ~state.regCapD;
    state.regBj = state.regAR & ~state.regCapL;
    state.regAv = state.regAR & ~state.regCapL;
    state.regBg = state.regCapT & state.regCapD;
    state.regAQ = state.regCapD & ~state.regBg;
    state.regAr = state.regCapL | state.regAQ;
    // These two steps give regCapT & ~regCapD: the OR sets every regCapD lane, and the AND-NOT
    // then clears exactly those lanes, leaving regCapT elsewhere. regAR received the same value a
    // few steps earlier.
    state.regBN = state.regCapD | state.regCapT;
    state.regBN = state.regBN & ~state.regCapD;
    state.regBd = state.regCapD | state.regBd;
    state.regBd = state.regBq ^ state.regBd;
    state.regAH = state.regBd ^ state.regAH;
    state.regAk = state.regAH ^ state.regAk;
    state.regBP = state.regBd ^ state.regBP;
    state.regAa = state.regBP ^ state.regAa;
    state.regBP = state.regCapD & ~state.regCapT;
    // regBs accumulates regCapE and feeds a regAq chain masked by regCapM and regCapU. The
    // finished regAq is accumulated into regAj, which drives the block that follows.
    state.regBs = state.regCapE ^ state.regBs;
    state.regAq = state.regBs ^ state.regAq;
    state.regAq = state.regAq & ~state.regCapM;
    state.regAq = state.regBW ^ state.regAq;
    state.regAq = state.regCapU & state.regAq;
    state.regAq = state.regBL ^ state.regAq;
    state.regAj = state.regAq ^ state.regAj;
    // In this block regAj is combined with regP, regX, regCapF and regH. regBL and regBW both
    // start as regP & ~regAj, and regBs is reset to regCapF & ~(regP & regAj).
    state.regAq = state.regCapF | state.regAj;
    state.regBL = state.regP & ~state.regAj;
    state.regBW = state.regP & ~state.regAj;
    state.regBs = state.regP & state.regAj;
    state.regBs = state.regCapF & ~state.regBs;
    state.regBD = state.regAj ^ state.regBD;
    // regBd = regAj & ~regX and, shortly after, regAp = regAj & regX split regAj by regX. regBq =
    // regAj & ~regBd keeps exactly the regX lanes of regAj, so it equals regAj & regX.
    state.regBd = state.regAj & ~state.regX;
    state.regAH = state.regP & state.regBd;
    state.regBq = state.regAj & ~state.regBd;
    state.regBk = state.regCapF & ~state.regBq;
    state.regAO = state.regP & ~state.regBd;
    state.regAO = state.regBd ^ state.regAO;
    state.regAp = state.regAj & state.regX;
    state.regAJ = state.regAp ^ state.regP;
    state.regAq = state.regAJ ^ state.regAq;
    state.regAJ = state.regAJ & state.regCapF;
    state.regCe = state.regP & state.regAj;
    state.regCg = state.regP & ~state.regAj;
    state.regCg = state.regCg & state.regCapF;
    state.regCg = state.regBK ^ state.regCg;
    state.regCg = state.regH & ~state.regCg;
    state.regBK = state.regP & ~state.regAj;
    state.regBK = state.regBd ^ state.regBK;
    state.regBd = state.regP & state.regAj;
    state.regBd = state.regAp ^ state.regBd;
    state.regBm = state.regBd & state.regCapF;
    // These two steps give regBd & regCapF, since regBd ^ (regBd & ~regCapF) leaves regBd only in
    // regCapF lanes. The result is then gated by regH, and every lane where regCapN is 1 is set.
    state.regAT = state.regBd & ~state.regCapF;
    state.regAT = state.regBd ^ state.regAT;
    state.regAT = state.regH & state.regAT;
    state.regAT = state.regCapN | state.regAT;
    state.regBd = state.regP & state.regAj;
    state.regBJ = state.regP & ~state.regAj;
    state.regBJ = state.regAp ^ state.regBJ;
    state.regBJ = state.regBJ & state.regCapF;
    state.regBJ = state.regBD ^ state.regBJ;
    state.regBJ = state.regH & state.regBJ;
    // regBD is overwritten with regX ^ regAj only after regBJ has used its accumulated value. It
    // then splits regP and feeds regBL and regAJ, before being replaced again by regX & ~regAj.
    state.regBD = state.regX ^ state.regAj;
    state.regBd = state.regBD ^ state.regBd;
    state.regBd = state.regBd & ~state.regCapF;
    state.regBd = state.regBK ^ state.regBd;
    state.regAp = state.regP & ~state.regBD;
    state.regAp = state.regAp & state.regCapF;
    state.regBL = state.regBD ^ state.regBL;
    state.regBm = state.regBL ^ state.regBm;
    state.regBm = state.regH & state.regBm;
    state.regBm = state.regAq ^ state.regBm;
    state.regAJ = state.regBD ^ state.regAJ;
    state.regBG = state.regAJ ^ state.regBG;
    // regAJ = regAj & ~regBg reads the regBg set earlier to regCapT & regCapD. That is a different
    // field from regBG, which is updated just before.
    state.regAJ = state.regAj & ~state.regBg;
    state.regBD = state.regX & ~state.regAj;
    state.regAq = state.regCapF & ~state.regBD;
    state.regAq = state.regBK ^ state.regAq;
    state.regAq = state.regH & state.regAq;
    state.regBW = state.regBD ^ state.regBW;
    // regBK and regAq are assembled separately and then combined. In lanes where regCapN is 1,
    // regAq reduces to regBm, and the result is accumulated into regCapY.
    state.regBK = state.regCapF & ~state.regBW;
    state.regBK = state.regBq ^ state.regBK;
    state.regAq = state.regBK ^ state.regAq;
    state.regAq = state.regAq & ~state.regCapN;
    state.regAq = state.regBm ^ state.regAq;
    state.regCapY = state.regAq ^ state.regCapY;
    state.regBW = state.regCapF & ~state.regBW;
    state.regBW = state.regAO ^ state.regBW;
    state.regCg = state.regBW ^ state.regCg;
    // regBW = regBD | regAj, with regBD = regX & ~regAj, equals regX | regAj. It is XORed into
    // regCe and regAH, which lead on to regBs, regAp and regBJ.
    state.regBW = state.regBD | state.regAj;
    state.regCe = state.regBW ^ state.regCe;
    state.regBs = state.regCe ^ state.regBs;
    state.regBs = state.regH & state.regBs;
    state.regBs = state.regBk ^ state.regBs;
    // The OR with regCapN forces regBs to 1 in those lanes before regBG and then regCapC are XORed
    // in. This regBs is read much later, against regAi and regG.
    state.regBs = state.regBs | state.regCapN;
    state.regBs = state.regBG ^ state.regBs;
    state.regBs = state.regBs ^ state.regCapC;
    state.regAH = state.regBW ^ state.regAH;
    state.regAp = state.regAH ^ state.regAp;
    state.regBJ = state.regAp ^ state.regBJ;
    state.regBJ = state.regBJ & ~state.regCapN;
    state.regBJ = state.regCg ^ state.regBJ;
    state.regAc = state.regBJ ^ state.regAc;
    // regBD ^ (regP & regBD) equals regBD & ~regP: a lane with regBD=1 and regP=1 yields 1 ^ 1 =
    // 0, and one with regP=0 yields 1. The result keeps regH lanes where it is 0, is combined with
    // regBd, and reaches regCapG through regAT.
    state.regBJ = state.regP & state.regBD;
    state.regBJ = state.regBD ^ state.regBJ;
    state.regBJ = state.regH & ~state.regBJ;
    state.regBJ = state.regBd ^ state.regBJ;
    state.regAT = state.regBJ ^ state.regAT;
    state.regCapG = state.regAT ^ state.regCapG;
    // regBe is rebuilt from its own regCapE-cleared lanes with regAi, regCapM, regG and regAt. It
    // is added into regAx and from there accumulated into regAd. regAd then clears lanes of
    // regCapW and replaces regAN with regAd & ~regAN.
    state.regBe = state.regBe & ~state.regCapE;
    state.regBe = state.regAi ^ state.regBe;
    state.regBe = state.regBe & state.regCapM;
    state.regBe = state.regG | state.regBe;
    state.regBe = state.regAt ^ state.regBe;
    state.regAx = state.regBe ^ state.regAx;
    state.regAd = state.regAx ^ state.regAd;
    state.regCapW = state.regCapW & ~state.regAd;
    state.regAN = state.regAd & ~state.regAN;
    // regAx becomes regCapM & ~(regCapE | regAi) and finishes regAn, which is gated by regO, mixed
    // with regAh and accumulated into regCapZ.
    state.regAx = state.regCapE | state.regAi;
    state.regAx = state.regCapM & ~state.regAx;
    state.regAn = state.regAx ^ state.regAn;
    state.regAn = state.regO & state.regAn;
    state.regAn = state.regAh ^ state.regAn;
    state.regCapZ = state.regAn ^ state.regCapZ;
    state.regBM = state.regCapZ ^ state.regBM;
    // The stretch that follows splits regCapZ by regF, regCapB and regBr. regAx = regCapZ & ~regF,
    // and later regF & ~regCapZ, serve as the one-sided parts, and regCapZ & ~regAx equals regCapZ
    // & regF.
    state.regAn = state.regF | state.regCapZ;
    // regAh and regAn both extend regF | regCapZ with regCapB; only regAh also includes regBr.
    state.regAh = state.regCapB | state.regAn;
    state.regAh = state.regBr | state.regAh;
    state.regAn = state.regCapB | state.regAn;
    state.regAx = state.regCapZ & ~state.regF;
    state.regBe = state.regAx & ~state.regCapB;
    state.regAt = state.regAx & ~state.regBr;
    state.regAT = state.regAx ^ state.regCapB;
    state.regAT = state.regAT ^ state.regBr;
    state.regBJ = state.regCapZ & ~state.regAx;
    state.regBd = state.regBr | state.regBJ;
    state.regBd = state.regCapZ ^ state.regBd;
    state.regBD = state.regBJ ^ state.regCapB;
    state.regBD = state.regBD & ~state.regBr;
    state.regBD = state.regCb ^ state.regBD;
    state.regAn = state.regBJ ^ state.regAn;
    state.regAn = state.regAn & ~state.regBr;
    state.regAn = state.regCapZ ^ state.regAn;
    state.regBJ = state.regAx & ~state.regCapB;
    // regCb is read into regBD before it is overwritten here. It then passes through regCapB |
    // regAx, which is accumulated into regAy, then regCapZ & ~regCapB, and an OR with regBr,
    // before the last step combines it with regCg.
    state.regCb = state.regCapB | state.regAx;
    state.regAy = state.regCb ^ state.regAy;
    state.regCb = state.regCapZ & ~state.regCapB;
    state.regCg = state.regCapZ & state.regF;
    // regAp = regF ^ regCapZ marks lanes where exactly one of the two is 1. regAH takes its
    // regCapB-cleared lanes twice: once mixed with regCg = regCapZ & regF and accumulated into
    // regCf, and once mixed with regAx.
    state.regAp = state.regF ^ state.regCapZ;
    state.regAH = state.regAp & ~state.regCapB;
    state.regAH = state.regCg ^ state.regAH;
    state.regCf = state.regAH ^ state.regCf;
    state.regAH = state.regAp & ~state.regCapB;
    state.regAH = state.regAx ^ state.regAH;
    state.regCb = state.regAp ^ state.regCb;
    state.regCb = state.regBr | state.regCb;
    state.regAx = state.regF & ~state.regCapZ;
    state.regCg = state.regCapB | state.regAx;
    state.regCg = state.regAp ^ state.regCg;
    state.regCb = state.regCg ^ state.regCb;
    state.regCg = state.regCapB | state.regAx;
    state.regCg = state.regF ^ state.regCg;
    state.regBW = state.regBr | state.regCg;
    state.regAt = state.regCg ^ state.regAt;
    // regCg = regAx | regCapZ, with regAx = regF & ~regCapZ, equals regF | regCapZ. regBG takes
    // its regCapB-cleared lanes three separate times, each finished differently and fed into
    // regBA, regAh and regBW.
    state.regCg = state.regAx | state.regCapZ;
    state.regBG = state.regCg & ~state.regCapB;
    state.regBA = state.regBG ^ state.regBA;
    state.regAh = state.regBG ^ state.regAh;
    state.regBG = state.regCg & ~state.regCapB;
    state.regBG = state.regCapZ ^ state.regBG;
    state.regBW = state.regBG ^ state.regBW;
    state.regBG = state.regCg & ~state.regCapB;
    state.regBG = state.regAp ^ state.regBG;
    state.regBG = state.regBr | state.regBG;
    state.regBJ = state.regCg ^ state.regBJ;
    state.regBG = state.regBJ ^ state.regBG;
    state.regBJ = state.regAx & ~state.regCapB;
    state.regBJ = state.regAp ^ state.regBJ;
    state.regBJ = state.regBr | state.regBJ;
    state.regBJ = state.regBM ^ state.regBJ;
    state.regBe = state.regAx ^ state.regBe;
    state.regBe = state.regBe ^ state.regBr;
    // regB and regZ each replace themselves through an AND-NOT with their own previous value, so
    // the result depends on what they held before this call. The regZ update reads the regB just
    // written, and the chain ends in regM.
    state.regB = state.regR & ~state.regB;
    state.regZ = state.regB & ~state.regZ;
    state.regZ = state.regCapH & ~state.regZ;
    state.regAC = state.regZ ^ state.regAC;
    state.regAC = state.regAC | state.regAl;
    state.regAC = state.regAZ ^ state.regAC;
    state.regM = state.regAC ^ state.regM;
    // The updated regM is combined with regAX, regE, regBi, regU, regBQ and regCapK to give regAC,
    // regAZ, regZ, regCapH, regB, regAs, regR and regBa. regCapH, regB and regAs are reassigned
    // more than once here, and each step reads the latest one.
    state.regAC = state.regM & ~state.regAX;
    state.regAC = state.regAC & ~state.regCapK;
    state.regAZ = state.regM & state.regE;
    state.regAZ = state.regU ^ state.regAZ;
    state.regZ = state.regE ^ state.regM;
    state.regCapH = state.regM & ~state.regBi;
    state.regCapH = state.regBi ^ state.regCapH;
    state.regCapH = state.regCapH | state.regCapK;
    state.regB = state.regM & state.regE;
    state.regB = state.regAs ^ state.regB;
    state.regAs = state.regM & ~state.regBQ;
    state.regAs = state.regBi ^ state.regAs;
    // regR = (regAs | regCapK) ^ regZ, where regZ holds regE ^ regM. regAs is then ORed with
    // regCapK too, so both see every regCapK lane forced to 1 before their XOR.
    state.regR = state.regAs | state.regCapK;
    state.regR = state.regZ ^ state.regR;
    state.regAs = state.regAs | state.regCapK;
    state.regAs = state.regB ^ state.regAs;
    state.regAs = state.regCapC | state.regAs;
    state.regB = state.regM & ~state.regU;
    state.regB = state.regAU ^ state.regB;
    state.regCapH = state.regB ^ state.regCapH;
    // regBa = regCapK | (regM & regBa) sets each regCapK lane to 1 and otherwise keeps regBa only
    // where regM is 1.
    state.regBa = state.regM & state.regBa;
    state.regBa = state.regCapK | state.regBa;
    state.regB = state.regM & ~state.regE;
    state.regB = state.regBQ ^ state.regB;
    state.regBa = state.regB ^ state.regBa;
    state.regAs = state.regBa ^ state.regAs;
    // regBz = regM & ~regBz replaces regBz with the regM lanes where it was 0. After regAX is
    // mixed in, regAC absorbs it, and regBz is then rebuilt from regM, regBQ, regCapK, regAZ,
    // regCapC and regR.
    state.regBz = state.regM & ~state.regBz;
    state.regBz = state.regAX ^ state.regBz;
    state.regAC = state.regBz ^ state.regAC;
    state.regBz = state.regM & ~state.regBQ;
    state.regBz = state.regBz & ~state.regCapK;
    state.regBz = state.regAZ ^ state.regBz;
    state.regBz = state.regBz & ~state.regCapC;
    state.regBz = state.regR ^ state.regBz;
    // regBQ is narrowed to regM, combined with regBi and accumulated into regAz. regAz then has
    // its regCapC lanes set and regCapH mixed in, and regAg & ~regAz keeps the lanes of regAg
    // where that value is 0.
    state.regBQ = state.regM & state.regBQ;
    state.regBQ = state.regBi ^ state.regBQ;
    state.regAz = state.regBQ ^ state.regAz;
    state.regAz = state.regCapC | state.regAz;
    state.regAz = state.regCapH ^ state.regAz;
    state.regCapH = state.regAg & ~state.regAz;
    state.regCapH = state.regAs ^ state.regCapH;
    state.regAl = state.regCapH ^ state.regAl;
    // From here regAl, regCapF, regCapN and regAd drive a set of temporaries that are recomputed
    // before the regCapW, regBu and regAm updates read them: regCapH, regBi, regR, regAZ, regAX,
    // regBa, regB, regAU, regZ, regBM and regAp.
    state.regCapH = state.regCapF & ~state.regAl;
    state.regBi = state.regCapN & ~state.regCapH;
    state.regR = state.regCapH ^ state.regCapN;
    state.regR = state.regR & ~state.regAd;
    state.regAZ = state.regCapN & state.regCapH;
    state.regAZ = state.regAZ & ~state.regAd;
    state.regAZ = state.regCapH ^ state.regAZ;
    // regAX = regCapF & ~regCapH, and regBa = regAX ^ (regCapN & ~regAX) equals regAX | regCapN.
    // Where regAX is 1 the AND-NOT term is 0, and where it is 0 the result is regCapN.
    state.regAX = state.regCapF & ~state.regCapH;
    state.regBa = state.regCapN & ~state.regAX;
    state.regBa = state.regAX ^ state.regBa;
    state.regAX = state.regCapN & ~state.regAX;
    state.regAX = state.regAd | state.regAX;
    state.regB = state.regCapN & ~state.regCapH;
    state.regAU = state.regAl ^ state.regCapF;
    state.regZ = state.regCapN & state.regAU;
    state.regZ = state.regCapH ^ state.regZ;
    state.regBM = state.regCapN & state.regAU;
    state.regAp = state.regAU ^ state.regCapN;
    state.regAp = state.regAp & ~state.regAd;
    state.regBi = state.regAU ^ state.regBi;
    state.regAX = state.regBi ^ state.regAX;
    state.regAU = state.regCapN & ~state.regAU;
    state.regAU = state.regCapH ^ state.regAU;
    // regCapW is XORed with regAU and then replaced by regCapV & ~regCapW, so right after this it
    // is 0 in every lane where regCapV is 0.
    state.regCapW = state.regAU ^ state.regCapW;
    state.regCapW = state.regCapV & ~state.regCapW;
    // regAU = regCapF ^ (regCapN & regAl & regCapF) equals regCapF & ~(regCapN & regAl). The XOR
    // clears exactly the regCapF lanes where regCapN and regAl are both 1.
    state.regAU = state.regAl & state.regCapF;
    state.regAU = state.regCapN & state.regAU;
    state.regAU = state.regCapF ^ state.regAU;
    state.regAU = state.regAd | state.regAU;
    state.regCapH = state.regCapN & ~state.regAl;
    state.regAU = state.regCapH ^ state.regAU;
    // regBu is folded into regM, and regCi into regCapE. Both are then rebuilt, regCi as regAl |
    // regCapF, and both come back in through regBo, regAm and regBv.
    state.regBu = state.regAl & ~state.regBu;
    state.regBu = state.regAm ^ state.regBu;
    state.regM = state.regBu ^ state.regM;
    state.regCi = state.regCi & ~state.regAl;
    state.regCi = state.regAI ^ state.regCi;
    state.regCapE = state.regCi ^ state.regCapE;
    state.regCi = state.regAl | state.regCapF;
    state.regBo = state.regCi ^ state.regBo;
    state.regBu = state.regAd & ~state.regBo;
    state.regBu = state.regBa ^ state.regBu;
    state.regBu = state.regCapV & ~state.regBu;
    state.regBo = state.regAd | state.regBo;
    state.regAm = state.regAd & ~state.regCi;
    state.regAm = state.regBi ^ state.regAm;
    state.regAm = state.regCapV & state.regAm;
    state.regBi = state.regCapN & state.regAl;
    state.regBh = state.regAl & ~state.regBh;
    state.regBh = state.regAI ^ state.regBh;
    // regCapA accumulates regBh and, with regCapI and regCapY, produces the regAI, regCapH, regCg,
    // regBk, regCe and regAO that the later regBb block reads unchanged. regBk = regCapA | regCg
    // equals regCapA | regCapI.
    state.regCapA = state.regBh ^ state.regCapA;
    state.regBh = state.regCapY & state.regCapA;
    state.regAI = state.regCapI ^ state.regCapA;
    state.regCapH = state.regCapI & state.regCapA;
    state.regCg = state.regCapI & ~state.regCapA;
    state.regBk = state.regCapA | state.regCg;
    state.regCe = state.regCapA & ~state.regCapI;
    state.regAO = state.regCapA | state.regCapI;
    state.regAq = state.regCapN & ~state.regAl;
    state.regAq = state.regAl ^ state.regAq;
    state.regBm = state.regAq & ~state.regAd;
    // regCc keeps only its regAl lanes before regS is mixed in, and the result is accumulated into
    // regCapO.
    state.regCc = state.regAl & state.regCc;
    state.regCc = state.regS ^ state.regCc;
    state.regCapO = state.regCc ^ state.regCapO;
    state.regBt = state.regAl ^ state.regBt;
    state.regAN = state.regBt ^ state.regAN;
    state.regAp = state.regBt ^ state.regAp;
    state.regAp = state.regCapV & state.regAp;
    state.regAp = state.regAN ^ state.regAp;
    // regAN = regAl & ~regCapF is XORed into regBM, regBv, regBi and regB. After that, an OR with
    // regCapF widens it to regAl | regCapF, the same value regCi holds at that point.
    state.regAN = state.regAl & ~state.regCapF;
    state.regBM = state.regAN ^ state.regBM;
    state.regR = state.regBM ^ state.regR;
    state.regCapW = state.regR ^ state.regCapW;
    state.regBv = state.regAN ^ state.regBv;
    state.regBv = state.regBv & ~state.regAd;
    state.regBv = state.regZ ^ state.regBv;
    state.regBv = state.regCapV & state.regBv;
    state.regBv = state.regAZ ^ state.regBv;
    // regBv has its regAL lanes set before regBi is folded in, and the sum is accumulated into
    // regI.
    state.regBv = state.regAL | state.regBv;
    state.regBi = state.regAN ^ state.regBi;
    state.regBi = state.regCapV & ~state.regBi;
    state.regBi = state.regAX ^ state.regBi;
    state.regBv = state.regBi ^ state.regBv;
    state.regI = state.regBv ^ state.regI;
    state.regBv = state.regCapN & state.regAN;
    state.regBv = state.regAN ^ state.regBv;
    state.regBv = state.regBv & ~state.regAd;
    state.regBv = state.regCi ^ state.regBv;
    state.regBu = state.regBv ^ state.regBu;
    state.regBu = state.regBu & ~state.regAL;
    state.regBu = state.regCapW ^ state.regBu;
    state.regBu = state.regBu ^ state.regAg;
    state.regB = state.regAN ^ state.regB;
    state.regBm = state.regB ^ state.regBm;
    state.regAm = state.regBm ^ state.regAm;
    state.regAN = state.regCapF | state.regAN;
    state.regBm = state.regAN ^ state.regCapN;
    state.regBm = state.regBm & ~state.regAd;
    state.regBm = state.regAq ^ state.regBm;
    state.regBm = state.regCapV & ~state.regBm;
    state.regBm = state.regAU ^ state.regBm;
    // regBm ends with its regAL lanes set and regAp added, then is accumulated into regAi. regBm =
    // regAi ^ (regCapE | regAi) then equals regCapE & ~regAi, and regAp, regAq and regCapW each
    // get their own copy of regAi & ~regCapE.
    state.regBm = state.regAL | state.regBm;
    state.regBm = state.regAp ^ state.regBm;
    state.regAi = state.regBm ^ state.regAi;
    state.regBm = state.regCapE | state.regAi;
    state.regBm = state.regAi ^ state.regBm;
    state.regAp = state.regAi & ~state.regCapE;
    state.regAU = state.regAi & ~state.regBs;
    state.regAq = state.regAi & ~state.regCapE;
    state.regB = state.regCapE | state.regAi;
    state.regCapW = state.regAi & ~state.regCapE;
    state.regAN = state.regCapN & state.regAN;
    state.regAN = state.regCi ^ state.regAN;
    state.regBo = state.regAN ^ state.regBo;
    state.regBo = state.regCapV & state.regBo;
    state.regAN = state.regAd | state.regAN;
    state.regAN = state.regBa ^ state.regAN;
    state.regBo = state.regAN ^ state.regBo;
    state.regBo = state.regBo & ~state.regAL;
    state.regBo = state.regAm ^ state.regBo;
    // regK accumulates regBo after its regAL lanes are cleared and regAm is added. The new regK
    // then gates regCi, regAX and the later regBb block.
    state.regK = state.regBo ^ state.regK;
    state.regAz = state.regAz & ~state.regAg;
    state.regAz = state.regAs ^ state.regAz;
    // regAb accumulates regAz and becomes the main input of a block that combines it with regCapD,
    // regCapT, regCapL, regBg, regBP, regAA and regAQ. The results are gated by regAj and regH
    // before they reach regC, regE, regQ and regW.
    state.regAb = state.regAz ^ state.regAb;
    state.regAz = state.regCapD ^ state.regAb;
    state.regAz = state.regAz & ~state.regCapL;
    state.regAs = state.regAb & state.regBg;
    state.regAs = state.regAs & ~state.regCapL;
    state.regBo = state.regAb & state.regBP;
    state.regBo = state.regAA ^ state.regBo;
    state.regBo = state.regBo & ~state.regCapL;
    state.regAm = state.regAb & state.regAA;
    state.regAm = state.regAA ^ state.regAm;
    state.regAN = state.regAb & ~state.regCapD;
    state.regAN = state.regAN & state.regCapL;
    state.regBa = state.regAb & ~state.regCapT;
    state.regBj = state.regBa ^ state.regBj;
    state.regBj = state.regAj & state.regBj;
    state.regBa = state.regAb & ~state.regCapT;
    state.regBa = state.regAQ ^ state.regBa;
    state.regBo = state.regBa ^ state.regBo;
    state.regBj = state.regBo ^ state.regBj;
    // regBj is ORed with regH, so in every regH lane the term later added into regC is the
    // complement of regBa.
    state.regBj = state.regBj | state.regH;
    state.regBo = state.regAR ^ state.regAb;
    state.regBo = state.regBo ^ state.regCapL;
    state.regBa = state.regAb & ~state.regCapD;
    state.regBa = state.regCapD ^ state.regBa;
    state.regCi = state.regBa & ~state.regCapL;
    state.regCi = state.regAA ^ state.regCi;
    state.regBa = state.regCapL | state.regBa;
    state.regBa = state.regAb ^ state.regBa;
    state.regBa = state.regAj & state.regBa;
    state.regBa = state.regCi ^ state.regBa;
    state.regBj = state.regBa ^ state.regBj;
    state.regC = state.regBj ^ state.regC;
    // regBj, regBa and regBv each start from regC & ~regBT. regBv is then XORed with regC, giving
    // regC & regBT: a lane with regC=1 and regBT=0 yields 1 ^ 1 = 0.
    state.regBj = state.regC & ~state.regBT;
    state.regBa = state.regC & ~state.regBT;
    state.regCi = state.regCg & state.regC;
    state.regCi = state.regK | state.regCi;
    state.regBv = state.regC & ~state.regBT;
    state.regBv = state.regC ^ state.regBv;
    state.regBi = state.regAI & ~state.regC;
    state.regAX = state.regC & ~state.regCe;
    state.regAX = state.regAX & ~state.regK;
    state.regAZ = state.regAb & ~state.regCapD;
    state.regAZ = state.regBg ^ state.regAZ;
    state.regAv = state.regAZ ^ state.regAv;
    state.regAv = state.regAj & state.regAv;
    state.regAZ = state.regAb & state.regBg;
    state.regAZ = state.regAA ^ state.regAZ;
    state.regZ = state.regAb & state.regCapT;
    state.regAN = state.regZ ^ state.regAN;
    state.regAN = state.regAj & state.regAN;
    state.regAN = state.regAs ^ state.regAN;
    // regAN has its regH lanes set before regAJ is mixed in, and the sum is accumulated into regE.
    state.regAN = state.regH | state.regAN;
    state.regZ = state.regCapL | state.regZ;
    state.regZ = state.regAm ^ state.regZ;
    state.regAv = state.regZ ^ state.regAv;
    state.regAR = state.regAb & state.regAR;
    state.regAR = state.regCapD ^ state.regAR;
    state.regAr = state.regAR ^ state.regAr;
    state.regAr = state.regAj & ~state.regAr;
    state.regBP = state.regBP ^ state.regAb;
    state.regAR = state.regAb & ~state.regBg;
    state.regAR = state.regBN ^ state.regAR;
    state.regAR = state.regCapL & ~state.regAR;
    state.regAR = state.regAZ ^ state.regAR;
    state.regAJ = state.regAR ^ state.regAJ;
    state.regAN = state.regAJ ^ state.regAN;
    state.regE = state.regAN ^ state.regE;
    // The new regE, combined with regCapA and regCapY, produces many lane masks. regZ = regE &
    // ~regBN, with regBN = regE & ~regCapA, equals regE & regCapA, and regR, regBM, regBt and
    // regCc each start from the same regCapY & regBN.
    state.regAN = state.regM & state.regE;
    state.regAJ = state.regE & state.regCapA;
    state.regAR = state.regCapY & state.regAJ;
    state.regBh = state.regAJ ^ state.regBh;
    state.regBN = state.regE & ~state.regCapA;
    state.regZ = state.regE & ~state.regBN;
    state.regAm = state.regCapY & ~state.regZ;
    state.regAs = state.regCapY & ~state.regBN;
    state.regR = state.regCapY & state.regBN;
    state.regBM = state.regCapY & state.regBN;
    state.regBt = state.regCapY & state.regBN;
    state.regBt = state.regCapA ^ state.regBt;
    state.regAR = state.regBN ^ state.regAR;
    state.regCc = state.regCapY & state.regBN;
    state.regBN = state.regCapY & ~state.regBN;
    state.regBN = state.regCapA ^ state.regBN;
    // regS = regE ^ (regCapY & ~regE) equals regE | regCapY: a lane with regE=1 gives 1 ^ 0 = 1,
    // and one with regE=0 gives regCapY.
    state.regS = state.regCapY & ~state.regE;
    state.regS = state.regE ^ state.regS;
    state.regBK = state.regCapA ^ state.regE;
    state.regAs = state.regBK ^ state.regAs;
    state.regBq = state.regCapY & ~state.regBK;
    state.regBq = state.regAJ ^ state.regBq;
    state.regAJ = state.regCapY & state.regBK;
    state.regAJ = state.regZ ^ state.regAJ;
    // regZ is reused with new meanings: first regCapA | regE, which feeds regCc, regAm and regAB,
    // and then regCapA & ~regE. regBH = regZ | regE at that second value equals regCapA | regE.
    state.regZ = state.regCapA | state.regE;
    state.regCc = state.regZ ^ state.regCc;
    state.regAm = state.regZ ^ state.regAm;
    state.regBL = state.regCapY & ~state.regE;
    state.regBL = state.regBK ^ state.regBL;
    state.regAB = state.regCapY & ~state.regE;
    state.regAB = state.regZ ^ state.regAB;
    state.regZ = state.regCapA & ~state.regE;
    state.regBR = state.regCapY & state.regZ;
    state.regBM = state.regZ ^ state.regBM;
    state.regBH = state.regZ | state.regE;
    state.regBy = state.regCapY & state.regBH;
    state.regBy = state.regBK ^ state.regBy;
    state.regBB = state.regCapY & state.regBH;
    state.regBB = state.regCapA ^ state.regBB;
    state.regBY = state.regAb & ~state.regAQ;
    state.regBY = state.regAA ^ state.regBY;
    state.regBY = state.regCapL | state.regBY;
    state.regBY = state.regAZ ^ state.regBY;
    state.regAr = state.regBY ^ state.regAr;
    state.regAr = state.regAr & ~state.regH;
    state.regAr = state.regAv ^ state.regAr;
    state.regQ = state.regAr ^ state.regQ;
    // regAr = regCapG ^ (regQ & ~regCapG) equals regQ | regCapG. regAv, regBY and regAZ take the
    // other combinations: regQ & ~regCapG, regQ ^ regCapG and regQ & regCapG.
    state.regAr = state.regQ & ~state.regCapG;
    state.regAr = state.regCapG ^ state.regAr;
    state.regAv = state.regQ & ~state.regCapG;
    state.regBY = state.regCapG ^ state.regQ;
    state.regAZ = state.regQ & state.regCapG;
    state.regAQ = state.regAb & ~state.regAQ;
    state.regAQ = state.regBg ^ state.regAQ;
    state.regAz = state.regAQ ^ state.regAz;
    state.regAQ = state.regAj & ~state.regAz;
    state.regAQ = state.regBo ^ state.regAQ;
    state.regAz = state.regAj & state.regAz;
    state.regBo = state.regCapT ^ state.regAb;
    state.regBo = state.regBo & ~state.regCapL;
    state.regBo = state.regBP ^ state.regBo;
    state.regAz = state.regBo ^ state.regAz;
    state.regAz = state.regAz & ~state.regH;
    state.regAz = state.regAQ ^ state.regAz;
    state.regW = state.regAz ^ state.regW;
    // The just-updated regW is combined with regAi and regCapE to give a family of masks, among
    // them regAz, regAQ, regBo, regBP, regBg, regAA, regBC, regAE, regAD, regAY, regAe and regBp.
    // regAz is overwritten several times, and each step reads the newest value.
    state.regAz = state.regAi | state.regW;
    state.regCapW = state.regAz ^ state.regCapW;
    state.regAQ = state.regAz & ~state.regAi;
    state.regAQ = state.regCapE | state.regAQ;
    state.regBo = state.regW & state.regAi;
    state.regBP = state.regCapE | state.regBo;
    state.regBP = state.regAz ^ state.regBP;
    state.regBg = state.regCapE | state.regBo;
    state.regAA = state.regAi & ~state.regBo;
    state.regBC = state.regAA ^ state.regCapE;
    state.regAq = state.regW ^ state.regAq;
    state.regAE = state.regW ^ state.regAi;
    state.regAD = state.regCapE | state.regAE;
    state.regAD = state.regBo ^ state.regAD;
    state.regAY = state.regAE & ~state.regCapE;
    state.regAY = state.regAz ^ state.regAY;
    state.regAz = state.regW & ~state.regAi;
    state.regBg = state.regAz ^ state.regBg;
    state.regAe = state.regAz & ~state.regCapE;
    state.regAe = state.regAi ^ state.regAe;
    state.regBp = state.regAz & ~state.regCapE;
    state.regAz = state.regAz & ~state.regCapE;
    state.regAz = state.regAE ^ state.regAz;
    // regAK is built from regBQ, regCapC and regAC. regAC = regBz ^ (regAg & ~regAK) is
    // accumulated into regCapX, and this regAK is read again when regAg is replaced with regAK &
    // ~regAg.
    state.regAK = state.regBQ ^ state.regAK;
    state.regAK = state.regCapC | state.regAK;
    state.regAK = state.regAC ^ state.regAK;
    state.regAC = state.regAg & ~state.regAK;
    state.regAC = state.regBz ^ state.regAC;
    state.regCapX = state.regAC ^ state.regCapX;
    // regBI, regAu, regBU, regAw, regBZ, regN and regBV are each either ORed with regCapX or have
    // its lanes cleared. Several are then combined with regBE, and the results are accumulated
    // into regO, regA, regCapK and regBb.
    state.regBI = state.regCapX | state.regBI;
    state.regBI = state.regAV ^ state.regBI;
    state.regBI = state.regBE | state.regBI;
    state.regAu = state.regCapX | state.regAu;
    state.regAu = state.regBx ^ state.regAu;
    state.regBU = state.regCapX | state.regBU;
    state.regBU = state.regAo ^ state.regBU;
    state.regBU = state.regBU & ~state.regBE;
    state.regBO = state.regBO & ~state.regCapX;
    state.regBO = state.regAW ^ state.regBO;
    state.regAw = state.regCapX | state.regAw;
    state.regAw = state.regBc ^ state.regAw;
    state.regAw = state.regBE | state.regAw;
    state.regAw = state.regBO ^ state.regAw;
    state.regO = state.regAw ^ state.regO;
    state.regAw = state.regO | state.regCapE;
    state.regBO = state.regB & ~state.regO;
    state.regBZ = state.regCapX | state.regBZ;
    state.regBZ = state.regCh ^ state.regBZ;
    state.regBI = state.regBZ ^ state.regBI;
    // regA is updated and used at once against regAc. regBZ, regCh, regAo, regBx and regAV all
    // receive regAc & ~regA, while regBc and regAW receive regAc & regA.
    state.regA = state.regBI ^ state.regA;
    state.regBI = state.regCapG & ~state.regA;
    state.regBI = state.regI & ~state.regBI;
    state.regBZ = state.regAc & ~state.regA;
    state.regCh = state.regAc & ~state.regA;
    state.regBc = state.regAc & state.regA;
    state.regAW = state.regAc & state.regA;
    state.regAW = state.regCapE & ~state.regAW;
    state.regAo = state.regAc & ~state.regA;
    state.regAv = state.regA & state.regAv;
    state.regBY = state.regBY & ~state.regA;
    state.regBx = state.regAc & ~state.regA;
    state.regBx = state.regBx & state.regCapE;
    state.regAV = state.regAc & ~state.regA;
    state.regN = state.regN & ~state.regCapX;
    state.regN = state.regBX ^ state.regN;
    state.regN = state.regBE | state.regN;
    state.regN = state.regAu ^ state.regN;
    state.regCapK = state.regN ^ state.regCapK;
    state.regBV = state.regBV & ~state.regCapX;
    state.regBV = state.regBw ^ state.regBV;
    state.regBU = state.regBV ^ state.regBU;
    // regBb, updated from regBU, is the key input of the block that follows. It is combined with
    // regCe, regCapI, regBk, regAO, regAI, regCg and regCapA, with regC and regK as masks, to
    // produce regCg, regCapH, regBX, regAX, regBU and regBV.
    state.regBb = state.regBU ^ state.regBb;
    state.regBU = state.regBb & state.regCe;
    state.regBU = state.regBU & ~state.regC;
    state.regBV = state.regCe ^ state.regBb;
    state.regBV = state.regC | state.regBV;
    state.regBw = state.regBb & state.regCapI;
    state.regBw = state.regCapH ^ state.regBw;
    state.regCapH = state.regBw & ~state.regC;
    state.regN = state.regBb & state.regBk;
    state.regN = state.regC | state.regN;
    state.regAu = state.regBb & ~state.regAO;
    state.regAu = state.regAI ^ state.regAu;
    state.regBi = state.regAu ^ state.regBi;
    state.regBi = state.regBi & ~state.regK;
    state.regBi = state.regBU ^ state.regBi;
    state.regBU = state.regBb & ~state.regCapI;
    state.regBU = state.regAI ^ state.regBU;
    state.regN = state.regBU ^ state.regN;
    // regBU = regCapI ^ (regBb & regCapI) equals regCapI & ~regBb, because the two terms cancel
    // where regBb is 1. Its regC lanes are then set.
    state.regBU = state.regBb & state.regCapI;
    state.regBU = state.regCapI ^ state.regBU;
    state.regBU = state.regC | state.regBU;
    state.regCg = state.regBb & state.regCg;
    state.regBV = state.regCg ^ state.regBV;
    state.regBV = state.regBV | state.regK;
    state.regCg = state.regBb & state.regCapI;
    state.regCg = state.regCe ^ state.regCg;
    state.regCg = state.regCg & ~state.regC;
    state.regCg = state.regBw ^ state.regCg;
    state.regCg = state.regCg & ~state.regK;
    state.regCg = state.regN ^ state.regCg;
    // regN = regK & (regC | regBb) is held until regBU is XORed into it. The sum then feeds
    // regBU's masked form.
    state.regN = state.regC | state.regBb;
    state.regN = state.regK & state.regN;
    state.regBw = state.regBb & ~state.regAI;
    state.regBw = state.regCapI ^ state.regBw;
    state.regBX = state.regC | state.regBw;
    state.regAC = state.regBb & ~state.regCapI;
    state.regAC = state.regC | state.regAC;
    state.regAC = state.regBw ^ state.regAC;
    state.regAO = state.regBb & ~state.regAO;
    state.regAO = state.regCe ^ state.regAO;
    state.regBw = state.regBb & state.regCe;
    state.regBw = state.regCapA ^ state.regBw;
    state.regBw = state.regC | state.regBw;
    state.regBw = state.regAu ^ state.regBw;
    state.regAX = state.regBw ^ state.regAX;
    state.regBw = state.regBb & ~state.regCapA;
    state.regBw = state.regAI ^ state.regBw;
    state.regBU = state.regBw ^ state.regBU;
    state.regN = state.regBU ^ state.regN;
    state.regBU = state.regK | state.regBU;
    state.regBU = state.regAC ^ state.regBU;
    state.regCapH = state.regBw ^ state.regCapH;
    state.regCapH = state.regCapH | state.regK;
    state.regCapH = state.regAO ^ state.regCapH;
    state.regAO = state.regBb & ~state.regCe;
    state.regAO = state.regCapI ^ state.regAO;
    state.regAO = state.regAO & ~state.regC;
    state.regBV = state.regAO ^ state.regBV;
    state.regBk = state.regBb & state.regBk;
    state.regBk = state.regCe ^ state.regBk;
    state.regBX = state.regBk ^ state.regBX;
    state.regCi = state.regBX ^ state.regCi;
    // regAg is replaced using the earlier regAK and regBz, then accumulated into regCapJ. regCapJ
    // and regT are then split into lane masks for regCf, regAn, regAx, regAT, regBe, regBz, regCb
    // and regCe.
    state.regAg = state.regAK & ~state.regAg;
    state.regAg = state.regBz ^ state.regAg;
    state.regCapJ = state.regAg ^ state.regCapJ;
    state.regCf = state.regCapJ | state.regCf;
    state.regCf = state.regBD ^ state.regCf;
    state.regCf = state.regCf & state.regCapR;
    state.regAn = state.regAn & ~state.regCapJ;
    state.regAn = state.regBe ^ state.regAn;
    state.regAx = state.regCapJ | state.regAx;
    state.regAx = state.regAT ^ state.regAx;
    // regAT = regT & ~regCapJ, so regBe = regT & ~regAT equals regT & regCapJ. regBe is then
    // widened with regCapB and narrowed to regAf, and regAg keeps a copy of the widened value.
    state.regAT = state.regT & ~state.regCapJ;
    state.regBe = state.regT & ~state.regAT;
    state.regBD = state.regD | state.regBe;
    state.regAg = state.regCapB | state.regBe;
    state.regBe = state.regCapB | state.regBe;
    state.regBe = state.regAf & state.regBe;
    // regBz = regAT ^ (regAT & ~regCapB) equals regAT & regCapB, which is then narrowed to regAf
    // lanes.
    state.regBz = state.regAT & ~state.regCapB;
    state.regBz = state.regAT ^ state.regBz;
    state.regBz = state.regAf & state.regBz;
    state.regCb = state.regCb & ~state.regCapJ;
    state.regCb = state.regBW ^ state.regCb;
    state.regCf = state.regCb ^ state.regCf;
    // regG accumulates regCf. The new regG and regBs give regCf = regBs ^ (regG | regBs), which
    // equals regG & ~regBs, and regCb and regCf each keep its regAi lanes.
    state.regG = state.regCf ^ state.regG;
    state.regCf = state.regG | state.regBs;
    state.regCf = state.regBs ^ state.regCf;
    state.regCb = state.regCf & state.regAi;
    state.regCf = state.regCf & state.regAi;
    state.regBW = state.regAi & ~state.regG;
    state.regBW = state.regAa & ~state.regBW;
    // regAK is replaced by regG | regBs only after the regAg update has read its previous value.
    // It feeds regBX and is then widened with regAi.
    state.regAK = state.regG | state.regBs;
    state.regBX = state.regAK & ~state.regAi;
    state.regAK = state.regAi | state.regAK;
    state.regBk = state.regCapJ ^ state.regCapB;
    state.regBk = state.regAf & state.regBk;
    state.regCe = state.regCapJ & ~state.regCapB;
    state.regCe = state.regT ^ state.regCe;
    state.regCe = state.regAf & ~state.regCe;
    state.regCe = state.regT ^ state.regCe;
    state.regCe = state.regD | state.regCe;
    state.regCe = state.regBz ^ state.regCe;
    state.regCe = state.regCe & ~state.regL;
    // regBA is finished and accumulated into regBF. regBF then clears lanes in regBV, regAX and
    // regBv and sets them in regBi and regCapH, which leads to updates of regCapN, regCapT and
    // regBE.
    state.regBA = state.regCapJ | state.regBA;
    state.regBA = state.regAh ^ state.regBA;
    state.regBA = state.regCapR & ~state.regBA;
    state.regBA = state.regAn ^ state.regBA;
    state.regBF = state.regBA ^ state.regBF;
    state.regBV = state.regBV & ~state.regBF;
    state.regBV = state.regN ^ state.regBV;
    state.regCapN = state.regBV ^ state.regCapN;
    state.regAX = state.regAX & ~state.regBF;
    state.regAX = state.regCi ^ state.regAX;
    state.regCapT = state.regAX ^ state.regCapT;
    state.regAX = state.regC & ~state.regBF;
    state.regBi = state.regBF | state.regBi;
    state.regBi = state.regCg ^ state.regBi;
    state.regBE = state.regBi ^ state.regBE;
    state.regCapH = state.regBF | state.regCapH;
    state.regCapH = state.regBU ^ state.regCapH;
    state.regCapH = state.regCapH ^ state.regCapR;
    state.regBv = state.regBv & ~state.regBF;
    state.regAy = state.regCapJ | state.regAy;
    state.regAy = state.regBd ^ state.regAy;
    state.regAy = state.regAy & state.regCapR;
    // regBd = regCapJ ^ regT is accumulated into regCd. regBU receives regCd ^ regAf before regCd
    // is widened with regAf, so that XOR sees the unwidened value.
    state.regBd = state.regCapJ ^ state.regT;
    state.regCd = state.regBd ^ state.regCd;
    state.regBU = state.regCd ^ state.regAf;
    state.regCd = state.regAf | state.regCd;
    // regBi = regCapJ & ~regT is the common starting point for regCg, regAP, regCi, regBV and
    // regAg, each combined with regCapB, regAf or regAT.
    state.regBi = state.regCapJ & ~state.regT;
    state.regCg = state.regBi ^ state.regCapB;
    state.regCg = state.regCg ^ state.regAf;
    state.regAP = state.regBi ^ state.regAP;
    state.regBe = state.regAP ^ state.regBe;
    state.regBe = state.regBe & ~state.regD;
    state.regCi = state.regBi & ~state.regCapB;
    state.regBV = state.regBi & ~state.regCapB;
    state.regBV = state.regAT ^ state.regBV;
    state.regAg = state.regBi ^ state.regAg;
    // regN serves as scratch three times. First it is regAf & ~regAg mixed with regBV, then regAT
    // ^ (regCapJ & ~regCapB), which is added into regBk, and last regAf & ~(regCapJ & ~regCapB).
    state.regN = state.regAf & ~state.regAg;
    state.regN = state.regBV ^ state.regN;
    state.regBe = state.regN ^ state.regBe;
    state.regAg = state.regAf & state.regAg;
    state.regN = state.regCapJ & ~state.regCapB;
    state.regN = state.regAT ^ state.regN;
    state.regBk = state.regN ^ state.regBk;
    state.regBk = state.regBk & ~state.regD;
    state.regN = state.regCapJ & ~state.regCapB;
    state.regN = state.regAf & ~state.regN;
    // regBV becomes regAT ^ (regCapB | regCapJ), and regBA becomes regBV | regAf. Like every field
    // written here, they stay in the shared state after transform returns.
    state.regBV = state.regCapB | state.regCapJ;
    state.regBV = state.regAT ^ state.regBV;
    state.regBA = state.regBV | state.regAf;
  }
}
